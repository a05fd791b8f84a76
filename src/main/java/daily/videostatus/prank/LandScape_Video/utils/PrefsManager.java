/*
 * Wraps the "landscape_prefs" SharedPreferences in a singleton built from the application context,
 * with one Editor kept for the instance's whole life. Getters read stored values and fall back to
 * false, 0 or an empty string. Puts gather in that editor and take effect only when save() commits
 * them, so a get before save still returns the old value.
 */
package daily.videostatus.prank.LandScape_Video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import daily.videostatus.prank.AppController;

/**
 * The prompts' counters and dates; puts are kept until save().
 */
public class PrefsManager {
    private static PrefsManager instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PrefsManager(Context context) {
        preferences = context.getSharedPreferences("landscape_prefs", Context.MODE_PRIVATE);
        // All puts share this single editor, so changes from different callers pile up until the
        // next commit.
        editor = preferences.edit();
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(AppController.getAppContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void save() {
        // commit writes on the calling thread and returns whether it succeeded; the result is
        // ignored here.
        editor.commit();
    }
}
