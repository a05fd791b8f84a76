package daily.videostatus.prank;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;

/**
 * Splash: waits 3 seconds and then opens Start_act. Meanwhile it resets cached home data and
 * empties the cached categories and languages.
 */
public class Splash_act extends AppCompatActivity {

    private PrefManager prefHelper;
    private Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The wait runs on a separate thread so the main thread keeps drawing the splash. finish()
        // removes this screen from the back stack; leaving the splash first interrupts the wait.
        timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                    Intent intent = new Intent(getBaseContext(), Start_act.class);
                    startActivity(intent);
                    finish();
                } catch (Exception ignored) {

                }
            }
        };
        timer.start();

        prefHelper = new PrefManager(getApplicationContext());

        // The default base URL is written only when none is stored, so an existing value is kept.
        if (AppPreferences.getInstance().getString("baseUrl", "").isEmpty()) {
            AppPreferences.getInstance().putString("baseUrl", "https://backend.example");
        }

        // The cached home lists are emptied on every launch, so later screens cannot reuse data
        // from the previous run.
        prefHelper.putString("homeCategory", "");
        prefHelper.putString("homeLatestDataLandscape", "");
        prefHelper.putString("homeLatestDataPortrait", "");
        OrientationHelper.setOrientation("portrait");
        prefHelper.putString("homePopularDataLandscape", "");
        prefHelper.putString("homePopularDataPortrait", "");

        AppHelper.saveList(this, null, "CategoryCategory");
        AppHelper.saveList(this, null, "CategoryLanguage");

    }

    @Override
    protected void onDestroy() {
        timer.interrupt();
        super.onDestroy();
    }
}
