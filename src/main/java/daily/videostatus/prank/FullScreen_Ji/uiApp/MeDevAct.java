/*
 * Shows the act_me_dev layout with the toolbar titled from a string resource, and plays a custom
 * pair of animations on leaving by Back.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import daily.videostatus.prank.R;

/**
 * About the developers: a plain page with the app's description.
 */
public class MeDevAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_me_dev);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getString(R.string.txt_about_us));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed(), which finishes the activity, so the transition
        // applies to that exit.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }
}
