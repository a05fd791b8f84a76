/*
 * Keeps string settings in the private "app_preferences" SharedPreferences file, reached through
 * the application context so callers need no Context.
 */
package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.content.SharedPreferences;

import daily.videostatus.prank.AppController;

/**
 * The browser's settings that every screen reads without a Context: the backend's base URLs.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance() {
        // Builds a new wrapper on each call; every wrapper reads and writes the same named
        // preferences file.
        return new AppPreferences(AppController.getAppContext());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
