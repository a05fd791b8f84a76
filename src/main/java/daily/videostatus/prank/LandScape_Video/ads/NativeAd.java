package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Native ad slot (hub, exit dialog, lists). Shows nothing, as BannerAd.
 */
public class NativeAd extends BannerAd {

    public NativeAd(Activity activity, LinearLayout container) {
        super(activity, container);
    }
}
