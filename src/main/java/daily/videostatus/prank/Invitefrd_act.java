/*
 * Shows an invite screen with banner and native ads and a button that shares a promotional image
 * and message through the system chooser. A tap first asks for the two external storage
 * permissions through the Permissions library. Once they are granted, the bundled banner drawable
 * is saved into the media store and its content URI is attached to an ACTION_SEND intent. Back
 * presses show an interstitial and slide the screen out.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;

public class Invitefrd_act extends AppCompatActivity {


    /**
     * Assigned in onCreate, which always runs before onResume reads it.
     */
    private Activity activity;
    private Button btnInviteFriend;
    private Intent shareIntent;


    @Override
    protected void onResume() {
        AppHelper.updateHeader(activity, getResources().getString(R.string.inviteFriends));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invite_friends);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        String title = getResources().getString(R.string.inviteFriends);
        AppHelper.updateHeader(activity, title);

        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAd(this, adContainer);


        LinearLayout nativeAdContainer = findViewById(R.id.ad_view1);
        new NativeAd(this, nativeAdContainer);


        btnInviteFriend = findViewById(R.id.btnInviteFriend);
        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    AppHelper.playClick(btnInviteFriend);
                    // Both storage permissions are requested together. onGranted runs once they
                    // are granted, and the Options set the titles of the rationale and settings
                    // dialogs.
                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    Permissions.check(activity, permissions, "storage permissions are required because...", new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
                        @Override
                        public void onGranted() {

                            // Save the banner to the gallery so it can be attached to the share intent;
                            // if the gallery refuses it, nothing is shared.
                            String saved = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_shared_banner), null, null);
                            if (saved == null) return;
                            Uri parse = Uri.parse(saved);
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/*");
                            shareIntent.putExtra("android.intent.extra.STREAM", parse);
                            shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                            shareIntent.putExtra("android.intent.extra.TEXT", "🤑 *Hi,* *get* *100* *Rs* *Paytm* *cash.*\n*Why* *not* *take* *15* *seconds* *to* *get* *it?*\n👇💰💰 *click* *here* *to* *get* 💰💰👇\n👉 https://play.google.com/store/apps/details?id=earnvideo.popularvideo.trendingvideo.scratchmoney.videostatus ⬇");
                            // The image travels as a content URI in EXTRA_STREAM; this flag lets
                            // the receiving app read that URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // createChooser makes the user pick a target each time instead of
                            // going to a default app.
                            startActivity(Intent.createChooser(shareIntent, "Share with..."));
                        }
                    });
                } catch (Exception e) {
                    // Any exception thrown while setting up the tap's work is printed, and the tap
                    // does nothing more.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before the activity finishes, and the slide animation is
        // applied after super.onBackPressed.
        InterstitialAd ad = new InterstitialAd(this);
        ad.show();

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
