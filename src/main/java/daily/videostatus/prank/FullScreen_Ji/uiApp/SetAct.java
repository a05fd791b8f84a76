/*
 * Settings screen showing the cache size, a notification toggle, the app version and entries for
 * privacy policy, language, contact e-mail and store update. onCreate sets up the toolbar, binds
 * views, loads saved settings into them, only then attaches listeners, and finally measures the
 * cache. Clearing the cache blanks two watch-history preferences, empties Glide's disk cache on a
 * background task and deletes the internal and external cache folders, then re-measures.
 * Preferences go through PrefManager as strings, with the notification flag stored as "true" or
 * "false".
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.R;

import java.io.File;
import java.text.DecimalFormat;

public class SetAct extends BaseAct {

    private RelativeLayout cleanCacheLayout;
    private RelativeLayout versionLayout;
    private TextView cacheValueText;
    private TextView versionMessageText;
    private PrefManager prefs;
    private Switch notificationSwitch;
    private TextView versionText;
    private LinearLayout privacyLayout;
    private LinearLayout contactLayout;
    private LinearLayout languageLayout;


    /**
     * Deletes depth-first, children before their directory, because a directory must be empty to
     * be deleted. Returns false at the first failed deletion and leaves the rest in place; null or
     * a path that is neither a file nor a directory also gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            }
            return fileOrDirectory.delete();
        }
        if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        else {
            return false;
        }
    }
    /**
     * Picks the unit from the base-1024 log of size, then scales to at most one decimal. Example:
     * 1536 gives a log ratio of about 1.06, digit group 1, 1536 / 1024 = 1.5, so "1.5 kB"; 1023
     * stays in group 0 as "1,023 Bytes"; zero or negative sizes give "0 Bytes".
     */
    public static String formatSize(long size)
    {
        String suffixes[] = {"Bytes","kB","MB","GB","TB"};
        int Unit = 1024;
        if (size <= 0)
        {
            return "0 Bytes";
        }else
        {
            int digitGroup = (int)(Math.log10(size) / Math.log10(Unit));
            DecimalFormat formatter = new DecimalFormat("#,##0.#");
            return formatter.format(size / Math.pow(Unit, digitGroup)) + " " + suffixes[digitGroup];

        }
    }
    /**
     * Glide's disk cache is cleared inside an AsyncTask because Glide requires that call off the
     * main thread. The folder deletions after it run on the calling thread while that task may
     * still be running. Any exception is swallowed, so a partial clear is not reported.
     */
    public void clearCache(Context context) {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    Glide.get(getApplicationContext()).clearDiskCache();

                    return null;
                }
            }.execute();

            deleteRecursive(context.getCacheDir());
            deleteRecursive(context.getExternalCacheDir());

        } catch (Exception e) {
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.act_set);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new PrefManager(getApplicationContext());

        Toolbar toolbar=this.findViewById(R.id._mToolbar);
        toolbar.setTitle(getResources().getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        //load settings
        loadSettings();

        // Listeners attach after loadSettings, so restoring the switch's saved state does not fire
        // its listener and write the preference back.
        setClickListeners();

        //update cache size to text view
        updateCacheSize();

    }

    private void setClickListeners() {

        //clear cache
        cleanCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Watch history for both orientations is set to empty strings along with the cache
                // clear.
                prefs.putString("PortraitWatchHistory", "");
                prefs.putString("LandscapeWatchHistory","");

                clearCache(getApplicationContext());
                // Re-measured right after the synchronous folder deletions, while the Glide task
                // may still be running.
                updateCacheSize();
            }
        });


        //notification setting
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the strings "true" or "false", which loadSettings reads back.
                if(isChecked){
                    prefs.putString("notifications", "true");
                }
                else{
                    prefs.putString("notifications", "false");
                }
            }
        });

        //privacy policy
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_privacy_url)));
                startActivity(i);
            }
        });

        // Language preference
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetAct.this, LangSelectAct.class));
            }
        });

        //contact us
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Create the Intent */
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.mainEmail), null));

                /* Fill it with Data */
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_contact));
                // The body starts with device details from AppHelper, followed by two line breaks.
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.getDeviceInfo(SetAct.this) + "\n\n");

                /* Send it off to the Activity-Chooser */
                SetAct.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        //app update
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching the fixed version string only shows an up-to-date toast; any other
                // value opens the store listing for this package.
                if ("1.4.8".equalsIgnoreCase(OrientationHelper.getVersion())) {
                    Toasty.success(SetAct.this, getString(R.string.txt_your_app_is_up_to_date), Toast.LENGTH_SHORT, true).show();
                } else {
                    String appPackageName = getApplication().getPackageName();

                    try {
                        // The market: scheme needs a store app; when none handles it,
                        // ActivityNotFoundException falls back to the web listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

                    }
                }
            }
        });
    }

    private void bindViews() {
        //views
        cleanCacheLayout = findViewById(R.id.mLinearLayoutCleanCache);
        versionLayout = findViewById(R.id.mLinearLayoutAppVersion);
        cacheValueText = findViewById(R.id.mTvCacheValue);
        versionMessageText = findViewById(R.id.mTvVersionMessage);
        notificationSwitch = findViewById(R.id.mSwitchButtonNotification);
        versionText = findViewById(R.id.mTvVersion);
        privacyLayout = findViewById(R.id.mLinPolicyPrivacy);
        languageLayout = findViewById(R.id.mLinLanguagePref);
        contactLayout = findViewById(R.id.mLinContactUs);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same transition pair as the toolbar up button below, so both ways back animate alike.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls super.onBackPressed directly, bypassing the override above, so the
                // transition is applied here as well.
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sums the internal and external cache folders, shows the total through formatSize and colors
     * it through updateCacheColor.
     */
    private void updateCacheSize() {
        long cache_size = 0;
        try {

            cache_size = 0 + getFolderSize(getCacheDir());
            cache_size = cache_size + getFolderSize(getExternalCacheDir());

        } catch (Exception e) {
            // a missing or unreadable cache folder keeps the size counted so far
        }
        cacheValueText.setText(""+formatSize(cache_size));
        updateCacheColor(cache_size);
    }

    public void updateCacheColor(long size) {
       // Red for any nonzero size, green only when the cache measured as empty.
       if(size > 0) {
            cacheValueText.setTextColor(getResources().getColor(R.color.colorRed2));
        } else {
            cacheValueText.setTextColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Adds file lengths recursively; directories contribute only their contents. dir.listFiles()
     * returns null for a missing or unlistable folder, and iterating that throws, which
     * updateCacheSize catches.
     */
    public long getFolderSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file != null && file.isDirectory()) {
                size += getFolderSize(file);
            }
            else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Fills views from saved state: any stored notification value other than exactly "false" turns
     * the switch on.
     */
    private void loadSettings() {
        //notification
        if (prefs.getString("notifications").equals("false")) {
            notificationSwitch.setChecked(false);
        }
        else{
            notificationSwitch.setChecked(true);
        }

        //get app version name
        try {
            // Shows the installed versionName; if the package lookup fails, the version text keeps
            // whatever the layout set.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Green up-to-date text when OrientationHelper reports this fixed version string, red
        // update prompt for any other value.
        if ("1.1".equalsIgnoreCase(OrientationHelper.getVersion())) {
            versionMessageText.setText(getString(R.string.txt_app_is_up_to_date));
            versionMessageText.setTextColor(getResources().getColor(R.color.green));
        } else {
            versionMessageText.setText(getString(R.string.txt_please_update_app));
            versionMessageText.setTextColor(getResources().getColor(R.color.colorRed2));
        }


    }
}
