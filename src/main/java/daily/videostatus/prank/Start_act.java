/*
 * Entry screen that shows a StartApp splash ad and two banners. A tap on the start image routes to
 * MainActivity or Login_act, depending on the stored "active" flag. Routing waits until both
 * storage-write and camera permissions are granted, either at tap time or in the permission result
 * for request code 2001.
 */
package daily.videostatus.prank;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import daily.videostatus.prank.LandScape_Video.ads.BannerAds;
import daily.videostatus.prank.LandScape_Video.ads.SecondaryBannerAds;

public class Start_act extends AppCompatActivity {
    ImageView startImage;
    SharedPreferences prefs;
    /**
     * Static, so other classes can read whether the stored "active" flag was true at the last
     * routing; it is set again on each route.
     */
    static boolean isActive;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );

        startImage = (ImageView) findViewById(R.id.start);
        LinearLayout adBanner1 = findViewById(R.id.ad_view);
        LinearLayout adBanner2 = findViewById(R.id.ad_view1);

        // The private preferences file "mypref", which startMainOrLogin reads.
        prefs = this.getSharedPreferences("mypref", Context.MODE_PRIVATE);

        new BannerAds(this, adBanner1);
        new SecondaryBannerAds(this, adBanner2);

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be granted; otherwise a request is made and routing waits
                // for the result callback.
                if (hasStoragePermission() && hasCameraPermission()) {
                    startMainOrLogin();
                } else {
                    requestPermissions();
                }
            }
        });

    }

    // helper methods:

    private void startMainOrLogin() {
        AppHelper.playClick(startImage);

        // A missing "active" key counts as false and leads to Login_act. This screen is not
        // finished on either path, so back returns to it.
        if (prefs.getBoolean("active", false)) {
            isActive = true;

            startActivity(new Intent(activity, MainActivity.class));
            SharedPreferences.Editor editor = prefs.edit();
            // The image and name values are written back unchanged, while the value under
            // "number_main" is copied to "mbl". Missing keys become empty strings.
            editor.putString("image", prefs.getString("image", ""));
            editor.putString("name", prefs.getString("name", ""));
            editor.putString("mbl", prefs.getString("number_main", ""));
            editor.apply();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        } else {
            isActive = false;
            startActivity(new Intent(activity, Login_act.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 matches the code used in requestPermissions. If either permission is still denied,
        // nothing happens and the user must tap again.
        switch (requestCode) {

            case 2001:
                if (hasStoragePermission() && hasCameraPermission()) {
                    startMainOrLogin();
                }
                break;
        }
    }

    // helper methods:

    private void requestPermissions() {

        int currentapiVersion = Build.VERSION.SDK_INT;

        // Below API 21 no request is made, and the tap does nothing further.
        if (currentapiVersion < 21) {
            return;
        }

        if (hasStoragePermission() && hasCameraPermission()) {
            return;
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    2001);
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasCameraPermission() {
        return ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

    }
}
