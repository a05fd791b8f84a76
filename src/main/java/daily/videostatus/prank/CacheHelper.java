package daily.videostatus.prank;

import android.content.Context;

/**
 * Cache of the category list; the screen keeps its rows in memory, so it holds nothing.
 */
public class CacheHelper {

    public CacheHelper(Context context) {
    }
}
