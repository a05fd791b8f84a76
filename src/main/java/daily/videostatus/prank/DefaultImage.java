package daily.videostatus.prank;

import android.graphics.Bitmap;

/**
 * The profile photo before one is picked; none is set, so Enter_detail stores "" for it.
 */
public class DefaultImage {

    public static Bitmap bitmap;
}
