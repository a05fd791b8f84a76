package daily.videostatus.prank;

import android.content.Context;

public class DisplayUtils {

    /** {@code dp} in whole pixels of the screen's density. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
