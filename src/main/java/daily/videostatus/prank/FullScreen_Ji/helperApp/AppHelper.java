package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

/**
 * The browser's helper: keeps lists (categories, languages) as JSON under a key.
 */
public class AppHelper {

    /** Stores {@code list} under {@code key}; a null list empties the cache. */
    public static void saveList(Context context, List<?> list, String key) {
        new PrefManager(context).putString(key, list == null ? "" : new Gson().toJson(list));
    }
}
