package daily.videostatus.prank;

import android.content.Context;

/**
 * Cache of the category list; the screen keeps its rows in memory, so it holds only its context.
 */
public class CacheHelper {

    Context context;

    public CacheHelper(Context context) {
        this.context = context;
    }
}
