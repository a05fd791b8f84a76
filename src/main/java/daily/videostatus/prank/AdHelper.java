package daily.videostatus.prank;

import android.content.Context;

/**
 * Ad stand-in of the category list: shows nothing.
 */
public class AdHelper {

    public AdHelper(Context context) {
    }
}
