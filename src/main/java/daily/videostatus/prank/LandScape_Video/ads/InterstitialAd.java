package daily.videostatus.prank.LandScape_Video.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Full-screen ad between two screens. The app shows no ad: the screen that the caller hands on
 * opens at once. Callers never start the intent themselves, so this class must.
 */
public class InterstitialAd {

    public InterstitialAd(Activity activity) {
    }

    /** Opens {@code intent} after the ad; a null intent opens nothing. */
    public InterstitialAd(Activity activity, Intent intent) {
        this(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Shows the ad: there is none, so nothing is shown. */
    public void show() {
    }

    public void showAd() {
        show();
    }
}
