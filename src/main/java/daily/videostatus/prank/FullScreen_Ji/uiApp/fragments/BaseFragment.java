package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import daily.videostatus.prank.R;

/**
 * Shared base for the app's fragments. It keeps the host Activity and loads the slide animations
 * that subclasses use.
 */
public class BaseFragment extends androidx.fragment.app.d {
    public Activity activity;
    Animation slideUpAnim,slideDownAnim;

    public void d(Bundle bundle) {
        super.d(bundle);
        // Hide the soft keyboard for this fragment's view
        InputMethodManager hideCat = (InputMethodManager) this.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        hideCat.hideSoftInputFromWindow(C().getWindowToken(), 0);
    }

    public void a(Context context) {
        super.a(context);
        // activity is set only for an Activity context. Otherwise it keeps its previous value,
        // which may be null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // Both animations are built from activity, so activity must already be set here.
        slideUpAnim= AnimationUtils.loadAnimation(activity,R.anim.fun_app_s_up);
        slideDownAnim= AnimationUtils.loadAnimation(activity,R.anim.fun_app_s_down);
    }

}
