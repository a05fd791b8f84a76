/*
 * Serves as the shared base for the app's fragments. It keeps the host Activity from onAttach,
 * loads slide-up and slide-down animations with it in onCreate, and hides the soft keyboard in
 * onActivityCreated. Both later callbacks read the activity field set in onAttach, so they rely on
 * that lifecycle order.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import daily.videostatus.prank.R;

public class BaseFragment extends Fragment {
    public Activity activity;
    /**
     * Loaded once per fragment instance; subclasses start them on views they show or hide.
     */
    Animation slideUpAnim,slideDownAnim;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Hide the soft keyboard for this fragment's view
        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        slideUpAnim= AnimationUtils.loadAnimation(activity,R.anim.fun_app_s_up);
        slideDownAnim= AnimationUtils.loadAnimation(activity,R.anim.fun_app_s_down);
    }

}
