package daily.videostatus.prank;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One flag per promoted app ("app0".."app10"): true once its install bonus is paid.
 */
public class CoinStore {
    private final SharedPreferences prefs;

    public CoinStore(Context context) {
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    public boolean isEarned(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setEarned(String key, boolean earned) {
        prefs.edit().putBoolean(key, earned).apply();
    }
}
