package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Second banner slot of a screen. Shows nothing, as BannerAd.
 */
public class SecondaryBannerAds extends BannerAd {

    public SecondaryBannerAds(Activity activity, LinearLayout container) {
        super(activity, container);
    }
}
