package daily.videostatus.prank;

import android.content.Context;

/**
 * Ads of the category list: it shows none.
 */
public class AdHelper {

    public AdHelper(Context context) {
    }
}
