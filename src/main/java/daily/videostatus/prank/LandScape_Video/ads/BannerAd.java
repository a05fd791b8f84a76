package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner slot of a screen. The app shows no ads: the slot is left empty.
 */
public class BannerAd {

    public BannerAd(Activity activity, LinearLayout container) {
    }
}
