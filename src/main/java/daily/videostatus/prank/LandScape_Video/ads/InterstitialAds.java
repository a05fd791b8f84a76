/*
 * Adds no behavior: both constructors pass straight to InterstitialAd, so the two-argument form
 * starts a non-null intent at once.
 */
package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * InterstitialAd under its plural name (Video_act, Slotmachine_act).
 */
public class InterstitialAds extends InterstitialAd {

    public InterstitialAds(Activity activity) {
        super(activity);
    }

    public InterstitialAds(Activity activity, Intent intent) {
        super(activity, intent);
    }
}
