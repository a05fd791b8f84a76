package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The browser's cached lists and choices (home lists, languages, watch history).
 */
public class PrefManager {

    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("pref_manager", Context.MODE_PRIVATE);
    }

    /** The stored value, "" when none is stored. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
