/*
 * Gets the context's default SharedPreferences and keeps it for the life of the instance, along
 * with an empty pending string.
 */
package daily.videostatus.prank.LandScape_Video;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VideoPreferences {
    private SharedPreferences preferences;
    private static String PREFERENCE_NAME = "VideoData";

    public VideoPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String pendingValue = "";
}
