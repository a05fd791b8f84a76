package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Banner slot under its plural name (Start_act, Video_act). Shows nothing, as BannerAd.
 */
public class BannerAds extends BannerAd {

    public BannerAds(Activity activity, LinearLayout container) {
        super(activity, container);
    }
}
