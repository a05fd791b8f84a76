package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner slot of a screen. The app shows no ads: the slot is left empty.
 */
public class BannerAd {

    protected final Activity activity;
    protected final LinearLayout container;

    public BannerAd(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }
}
