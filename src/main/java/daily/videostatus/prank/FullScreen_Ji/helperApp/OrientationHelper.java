package daily.videostatus.prank.FullScreen_Ji.helperApp;

/**
 * Which kind of videos the browser lists: "landscape" or "portrait".
 */
public class OrientationHelper {

    public static void setOrientation(String orientation) {
        AppPreferences.getInstance().putString("orientation", orientation);
    }

    public static String getOrientation() {
        return AppPreferences.getInstance().getString("orientation", "portrait");
    }
}
