/*
 * Reads and writes strings and ints in the private "mypref" SharedPreferences. Each put opens a
 * fresh editor and applies it, so the value changes in memory at once and is written to disk
 * later. Missing strings read as empty; missing ints return the caller's default.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's values in the "mypref" file (number, reward counter, history).
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
