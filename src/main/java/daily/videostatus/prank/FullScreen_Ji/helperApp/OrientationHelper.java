/*
 * Holds which video orientation the browser lists, together with switches from the server.
 * Orientation and the tutorial flag are read and written through AppPreferences on each call, so
 * they survive restarts. Version, the two enable flags and the channel live only in static fields:
 * they start as "", 0, 0 and null and are lost when the process ends.
 */
package daily.videostatus.prank.FullScreen_Ji.helperApp;

/**
 * Which kind of videos the browser lists: "landscape" or "portrait"; the server's switches and version.
 */
public class OrientationHelper {

    private static String version = "";
    private static int landscapeEnabled;
    private static int portraitEnabled;
    private static String youtubeChannel;

    public static void setOrientation(String orientation) {
        AppPreferences.getInstance().putString("orientation", orientation);
    }

    public static String getOrientation() {
        // Defaults to "portrait" until setOrientation stores a value; AppHelper compares the
        // result ignoring case.
        return AppPreferences.getInstance().getString("orientation", "portrait");
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String appVersion) {
        // Null is stored as "", so getVersion never returns null.
        version = appVersion == null ? "" : appVersion;
    }

    public static int getLandscapeEnabled() {
        return landscapeEnabled;
    }

    public static void setLandscapeEnabled(int enabled) {
        landscapeEnabled = enabled;
    }

    public static int getPortraitEnabled() {
        return portraitEnabled;
    }

    public static void setPortraitEnabled(int enabled) {
        portraitEnabled = enabled;
    }

    public static void setYoutubeChannel(String channel) {
        youtubeChannel = channel;
    }

    /** Whether the language tutorial was shown; kept across launches. */
    public static boolean isTutorialShown() {
        // Stored as the text of a boolean; any other value, including the unset "", reads as
        // false.
        return "true".equals(AppPreferences.getInstance().getString("tutorialShown", ""));
    }

    public static void setTutorialShown(boolean shown) {
        AppPreferences.getInstance().putString("tutorialShown", String.valueOf(shown));
    }
}
