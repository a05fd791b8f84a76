/*
 * Base activity that checks network connectivity in onCreate and, while offline, keeps a
 * non-cancelable no-internet dialog on screen whose tap target rechecks the connection. When a
 * recheck finds the connection back while that dialog is showing, the activity dismisses it and
 * restarts itself from its own intent, so the subclass screen is rebuilt. Subclasses must call
 * super.onCreate first, which also loads the enter and exit animations into fields.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.FullScreen_Ji.network.NetworkUtil;
import daily.videostatus.prank.R;

public abstract class BaseAct extends AppCompatActivity {

    Animation enterAnim;
    Animation exitAnim;
    public Dialog noInternetDialog;

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enterAnim = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_up);
        exitAnim  = AnimationUtils.loadAnimation(this, R.anim.fun_app_s_down);

        checkConnection();
    }

    public void checkConnection(){
        handleConnection(NetworkUtil.isConnected());
    }


    /**
     * Four cases: online with the dialog showing restarts the activity; online without it does
     * nothing; offline without a showing dialog builds and shows one; offline while one is showing
     * does nothing, so repeated taps never stack dialogs.
     */
    private void handleConnection(boolean isConnected){

        if (isConnected){

            if (noInternetDialog != null && noInternetDialog.isShowing()) {

                noInternetDialog.dismiss();
                noInternetDialog = null;
                //to reload activity
                Intent intent = getIntent();
                // Zero transitions around finish, plus the no-animation flag, make the restart
                // look like an in-place reload.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);

            }

        }else if (noInternetDialog == null || !noInternetDialog.isShowing()) {

                noInternetDialog = new Dialog(this);
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noInternetDialog.setCancelable(false);
                noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noInternetDialog.setContentView(R.layout.app_dialog_no_internet_con);

                noInternetDialog.findViewById(R.id.rel_no_internet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkConnection();
                    }
                });
                // Skipped when the activity is already finishing, so no dialog window is attached
                // to an activity that is going away.
                if (!isFinishing()){
                    noInternetDialog.show();
                }
        }

    }
}
