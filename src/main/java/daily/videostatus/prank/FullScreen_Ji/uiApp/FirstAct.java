/*
 * Runs the home screen. onCreate blanks the cached home-feed preference strings, sets the shared
 * orientation to portrait, wires the toolbar search and bottom navigation, and shows a loading
 * dialog while it fetches the app-version settings. The version response records which
 * orientations are enabled in OrientationHelper and may switch tabs by clicking a
 * bottom-navigation item. It then starts the language fetch, and runs either the
 * storage-permission check or the one-time language tutorial. Every tab swaps a new fragment into
 * the same frame, built from the shared orientation and selectedPosition. A receiver registered in
 * onResume and removed in onPause rebuilds the home fragment when it gets a matching broadcast.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.google.gson.JsonObject;

import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.network.NetworkUtil;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.adapter.LanguageSelectAdapter;
import daily.videostatus.prank.FullScreen_Ji.model.AppVersion;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.HomePagerFragment;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.MoreOptionFragment;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The LanguageSelectedListener callback is implemented with an empty body, so a selection reported
 * here has no effect on this screen.
 */
public class FirstAct extends AppCompatActivity implements LanguageSelectAdapter.LanguageSelectedListener {

    /**
     * Reassigned with a new Handler on every broadcast UpdateReceiver handles, so it holds only
     * the latest one.
     */
    public Handler handler;
    /**
     * Tab position passed to every HomePagerFragment created here. It starts at 0 and changes only
     * through setSelectedPosition.
     */
    private int selectedPosition;
    boolean startupDone;
    Dialog permissionDialog;
    TapTargetSequence tutorialSequence;
    UpdateReceiver receiver;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    BottomNavigationView bottomNavigation;
    HomePagerFragment currentFragment;
    private MaterialSearchView searchView;
    private Dialog noInternetDialog;
    private PrefManager prefs;
    /**
     * Rebuilt from scratch by fetchLanguages, with an "All" entry of id 0 placed first.
     */
    private List<Language> languages = new ArrayList<>();
    /**
     * The LANGUAGE_DEFAULT value seen at the previous onResume. It is null until the first resume,
     * which only records the value, and later resumes compare against it.
     */
    private String lastLanguage;

    public FirstAct() {
        startupDone = false;
        selectedPosition = 0;
    }

    /**
     * Stores the position and returns it, as an assignment expression does. The new value only
     * affects fragments built afterwards.
     */
    public int setSelectedPosition(int position) {
        return (selectedPosition = position);
    }

    /**
     * Called on every resume and again after the version load or the tutorial. Each call made
     * while the permission is missing builds and shows a new dialog.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN is passed as both value and mask so only that bit changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_first);

        prefs = new PrefManager(getApplicationContext());
        // Blanks the cached home-feed strings for both orientations. UpdateReceiver performs the
        // same resets before rebuilding the home fragment.
        prefs.putString("homeCategory", "");
        prefs.putString("homeLatestDataLandscape", "");
        prefs.putString("homeLatestDataPortrait", "");
        OrientationHelper.setOrientation("portrait");
        prefs.putString("homePopularDataLandscape", "");
        prefs.putString("homePopularDataPortrait", "");


        // Null lists are stored under both category keys, alongside the preference resets above.
        AppHelper.saveList(this, null, "CategoryCategory");
        AppHelper.saveList(this, null, "CategoryLanguage");
        toolbar = findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);
        setupSearch();
        setupBottomNavigation();
        // The progress dialog stays up until the loadAppVersion callback dismisses it, whether the
        // response succeeds, reports failure or the call fails.
        progressDialog = new ProgressDialog(FirstAct.this);
        progressDialog.setMessage(getString(R.string.txt_loading));
        progressDialog.show();
        // loadAppVersion is asynchronous, so showFragment runs first and builds a portrait
        // fragment. The callback may later replace that fragment by clicking a tab.
        loadAppVersion();
        showFragment();
    }


    private void showFragment() {
        // Uses the current shared orientation, which is portrait right after onCreate, together
        // with selectedPosition.
        currentFragment = HomePagerFragment.newInstance(OrientationHelper.getOrientation(), selectedPosition);
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, currentFragment).commit();

    }

    /**
     * Fetches the server settings: version, orientation switches, channel, and the image and video
     * base URLs stored in AppPreferences. It then picks the starting tab and continues startup.
     * Any response without a success flag, and any call failure, goes to the no-internet handling
     * instead.
     */
    public void loadAppVersion() {
        ApiClient.getClient().create(ApiService.class).getAppVersion().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The success flag is checked before parsing the version. Anything else is treated
                // as a lost connection.
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    AppVersion appVersion = ResponseParser.parseAppVersion(response.body());
                    /****VERSION*****/
                    OrientationHelper.setVersion(appVersion.getVid_status_app_version());
                    OrientationHelper.setLandscapeEnabled(appVersion.getLandscapeVideoEnable());
                    OrientationHelper.setPortraitEnabled(appVersion.getPortraitVideoEnable());
                    OrientationHelper.setYoutubeChannel(appVersion.getYoutubeChannel());
                    AppPreferences.getInstance().putString("baseUrlImage", appVersion.getImagePath());
                    AppPreferences.getInstance().putString("baseUrlVideo", appVersion.getVideoPath());

                    // Handles the four combinations of the two 0/1 flags. Both off changes
                    // nothing. Portrait-only sets portrait without a tab click. Landscape-only and
                    // both-on each set an orientation and click the matching tab, so the
                    // navigation listener rebuilds the home fragment.
                    if (OrientationHelper.getLandscapeEnabled() == 0 && OrientationHelper.getPortraitEnabled() == 0) {
                    }
                    //landscape off
                    else if (OrientationHelper.getLandscapeEnabled() == 0 && OrientationHelper.getPortraitEnabled() == 1) {
                        OrientationHelper.setOrientation("portrait");
                    }
                    //portrait off
                    else if (OrientationHelper.getLandscapeEnabled() == 1 && OrientationHelper.getPortraitEnabled() == 0) {
                        OrientationHelper.setOrientation("landscape");
                        bottomNavigation.findViewById(R.id.action_landscape).performClick();

                    }
                    //portrait & landscape
                    else if (OrientationHelper.getLandscapeEnabled() == 1 && OrientationHelper.getPortraitEnabled() == 1) {
                        OrientationHelper.setOrientation("portrait");

                        bottomNavigation.findViewById(R.id.action_portrait).performClick();
                    }
                    // Runs only on a successful version response. The tutorial's finish callback
                    // also runs the permission check, so a finished tutorial ends in
                    // checkStoragePermission as well.
                    fetchLanguages();
                    if (OrientationHelper.isTutorialShown())
                        checkStoragePermission();
                    else
                        showLanguageTutorial();


                } else {
                    showNoInternetDialog();
                }
                // Dismissed after both branches, so the loading dialog does not outlive the
                // response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                showNoInternetDialog();
            }
        });
    }

    /**
     * Reads the current connectivity and lets handleNoInternet decide between restarting, doing
     * nothing and showing the dialog. The dialog's own tap calls this again.
     */
    public void showNoInternetDialog() {
        handleNoInternet(NetworkUtil.isConnected());
    }

    /**
     * When online with the dialog showing, the activity restarts with its own intent and no
     * animation. When online with no dialog, nothing happens. When offline, a blocking dialog is
     * shown, unless one already is, whose tap checks again.
     */
    private void handleNoInternet(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                noInternetDialog = null;
                // Restarting with the same intent makes onCreate repeat the whole startup,
                // including the version load.
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                // No animation, matching the zero transitions around finish and restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                return;
            }
            return;
        }
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        noInternetDialog = new Dialog(this);
        // No title and a fully transparent background below, so only the custom layout shows.
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so back presses and outside taps can't close it. Only a
        // tap made once the network is back dismisses it and restarts.
        noInternetDialog.setCancelable(false);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noInternetDialog.setContentView(R.layout.app_dialog_no_internet_con);
        noInternetDialog.findViewById(R.id.rel_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoInternetDialog();
            }
        });
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            noInternetDialog.show();
        }
    }


    /**
     * Highlights the toolbar language item. Only finishing the sequence marks the tutorial as
     * shown and moves on to the permission check. Cancelling does neither, so the tutorial appears
     * again on the next successful version load.
     */
    public void showLanguageTutorial() {
        tutorialSequence = new TapTargetSequence(FirstAct.this)
                .target(TapTarget.forToolbarMenuItem(toolbar, R.id.action_language, getString(R.string.txt_content_language),
                        getString(R.string.txt_you_can_select_your_preferred_languages)).dimColor(android.R.color.white).outerCircleColor(R.color.colorAccent).targetCircleColor(R.color.black).transparentTarget(true).textColor(android.R.color.white).id(2))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        OrientationHelper.setTutorialShown(true);
                        checkStoragePermission();
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget materialTapTargetPrompt) {

                    }

                    @Override
                    public void onSequenceStep(TapTarget materialTapTargetPrompt, boolean isCompleted) {

                    }
                });
        tutorialSequence.start();
    }

    public void showPermissionDialog() {
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.app_dialog_permission);
        double width = (double) getResources().getDisplayMetrics().widthPixels;
        // 90% of the screen width, for example 1080 px gives 972 px.
        permissionDialog.getWindow().setLayout((int) (width * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        permissionDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // Declining closes the home screen entirely.
                finish();
            }
        });
        permissionDialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // Request code 123 is the one onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(FirstAct.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 123 with a non-empty result array is examined, and the body then takes no
        // action on the result.
        if (requestCode == 123 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int i = grantResults[1];
            }
        }
    }

    /**
     * Submitting a query opens FindVAct with the text as both query and title and SearchFrom set
     * to "Search". Returning false leaves the view's default handling in place. Text changes are
     * ignored.
     */
    private void setupSearch() {
        searchView = findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.fun_lyrical_cursor_color_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(FirstAct.this, FindVAct.class);
                intent.putExtra("query", s);
                intent.putExtra("title", s);
                intent.putExtra("SearchFrom", "Search");
                FirstAct.this.startActivity(intent);
                FirstAct.this.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_top, menu);
        // searchView is set in onCreate through setupSearch, which runs before the options menu is
        // created, so it is ready to be linked to the search item here.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the language item gets extra handling, and the superclass still receives every
        // item.
        if (item.getItemId() == R.id.action_language) {
            startActivity(new Intent(this, LangSelectAct.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tab replaces whatever is in mFrameLayout with a new fragment, using the same enter
     * animation. Returning false tells the view not to mark the item selected itself, which is why
     * setChecked(true) is called by hand.
     */
    private void setupBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                item.setChecked(true);

                switch (item.getItemId()) {
                    case R.id.action_landscape: {
                        // Orientation ends as landscape whether it was portrait or already
                        // landscape. The portrait tab mirrors this.
                        if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                            OrientationHelper.setOrientation("landscape");
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        currentFragment = HomePagerFragment.newInstance(OrientationHelper.getOrientation(), selectedPosition);
                        fragmentTransaction.replace(R.id.mFrameLayout, currentFragment).commit();
                        break;
                    }


                    case R.id.action_portrait: {
                        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                            OrientationHelper.setOrientation("portrait");
                        }
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        currentFragment = HomePagerFragment.newInstance(OrientationHelper.getOrientation(), selectedPosition);
                        fragmentTransaction.replace(R.id.mFrameLayout, currentFragment).commit();

                        break;

                    }
                    case R.id.action_more:
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        // The more tab changes neither the orientation nor currentFragment, so
                        // currentFragment still refers to the last home fragment built.
                        fragmentTransaction.replace(R.id.mFrameLayout, new MoreOptionFragment()).commit();

                        break;

                }


                return false;
            }
        });


    }


    /**
     * On success, rebuilds languages with a synthetic "All" entry of id 0 inserted before the
     * first parsed language, so parsed [A, B] becomes [All, A, B], and saves it under
     * LanguageSelectList. An empty parsed list gives an empty list with no "All" entry. A
     * non-success response or a call failure leaves the current list untouched.
     */
    public void fetchLanguages() {
        ApiClient.getClient().create(ApiService.class).getLanguages().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parse(response.body()).isSuccess()) {

                    languages = new ArrayList<>();
                    List<Language> list = ResponseParser.parseLanguages(response.body());
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            Language language = new Language();
                            language.setId(0);
                            language.setLanguage(getString(R.string.txt_all));
                            languages.add(language);
                        }
                        languages.add(list.get(i));
                    }
                    AppHelper.saveList(FirstAct.this, languages, "LanguageSelectList");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void onLanguageSelected(Language lang) {

    }

    public void onSearchQuery(String query) {

    }


    /**
     * Runs the permission check on every resume. When LANGUAGE_DEFAULT differs from the value seen
     * at the previous resume, an UpDateBroadCastMain broadcast carrying an extra of the same name
     * is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkStoragePermission();

        if (lastLanguage == null) {
            lastLanguage = prefs.getString("LANGUAGE_DEFAULT");
        } else if (!lastLanguage.equals(prefs.getString("LANGUAGE_DEFAULT"))) {
            lastLanguage = prefs.getString("LANGUAGE_DEFAULT");
            final Intent updateintent = new Intent("UpDateBroadCastMain");
            updateintent.putExtra("UpDateBroadCastMain", "UpDateBroadCastMain");
            // A zero delay still defers the send to a later turn of the main looper, after the
            // current resume work.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(updateintent);
                }
            }, 0);
        }
        // A fresh receiver is registered on each resume and paired with the unregister in onPause,
        // so the two calls stay matched.
        receiver = new UpdateReceiver();
        registerReceiver(receiver, new IntentFilter("UpDateBroadCastActivity"));
    }

    @Override
    public void onBackPressed() {
        // An interstitial is requested before the default back behaviour finishes the activity.
        new InterstitialAd(FirstAct.this).show();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver created in the most recent onResume.
        unregisterReceiver(receiver);
    }

    /**
     * Listens for UpDateBroadCastActivity, but acts only when the intent also carries an extra
     * under that same key. It then blanks the cached feeds, forces portrait and replaces the frame
     * with a fresh home fragment. The work is posted with zero delay, so it runs after onReceive
     * returns.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (intent.hasExtra("UpDateBroadCastActivity")) {
                        prefs.putString("homeCategory", "");

                        prefs.putString("homeLatestDataLandscape", "");
                        prefs.putString("homeLatestDataPortrait", "");

                        prefs.putString("homePopularDataLandscape", "");
                        prefs.putString("homePopularDataPortrait", "");
                        OrientationHelper.setOrientation("portrait");

                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        currentFragment = HomePagerFragment.newInstance(OrientationHelper.getOrientation(), selectedPosition);
                        fragmentTransaction.replace(R.id.mFrameLayout, currentFragment);
                        fragmentTransaction.commit();
                    }
                }
            }, 0);
        }
    }


}
