/*
 * Hosts a four-page ViewPager of home, trending, favourite and download lists, kept in step with a
 * TabLayout and with a separate row of tab layouts whose icons mark the current page. onCreate
 * builds all of this, forwards search text to the home page and creates a folder on external
 * storage. On first launch only, it also registers a generated user id with the server. While the
 * activity is resumed, a local broadcast receiver logs the stored registration id or toasts push
 * messages. The back key returns to the home page before the activity may close.
 */
package daily.videostatus.prank.FullScreen_vid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.fragment.HistoryFragment;
import daily.videostatus.prank.FullScreen_vid.fragment.HomeFragment;
import daily.videostatus.prank.FullScreen_vid.fragment.LikedVideosFragment;
import daily.videostatus.prank.FullScreen_vid.util.NotificationUtil;
import daily.videostatus.prank.FullScreen_vid.util.PrefsUtil;
import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main_act extends AppCompatActivity {

    /**
     * A custom tab row kept separate from tabLayout; each click sets the pager page and the icons
     * directly.
     */
    private LinearLayout homeTab, trendingTab, favouriteTab, historyTab;
    /**
     * Swapped between selected and plain drawables by the tab clicks and by onPageScrolled, so
     * both places must agree on which drawable marks each page.
     */
    private ImageView homeIcon, trendingIcon, favouriteIcon, historyIcon;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MaterialSearchView searchView;

    private TextView titleText;
    /**
     * Created in onCreate, registered for two actions in onResume and unregistered in onPause, so
     * broadcasts arrive only while the activity is in the foreground.
     */
    private BroadcastReceiver notificationReceiver;

    private com.mikepenz.materialdrawer.Drawer drawer = null;

    private com.mikepenz.materialdrawer.AccountHeader accountHeader = null;
    KProgressHUD progressHud;

    ImageView backButton;

    @SuppressLint("NewApi")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfull);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout ad = (LinearLayout)findViewById(R.id.ad_view);
        new BannerAd(this,ad);

        historyTab = (LinearLayout) findViewById(R.id.lout_history);
        favouriteTab = (LinearLayout) findViewById(R.id.lout_favourite);
        trendingTab = (LinearLayout) findViewById(R.id.lout_trending);
        homeTab = (LinearLayout) findViewById(R.id.lout_home);

        homeIcon = (ImageView) findViewById(R.id.img_home);
        trendingIcon = (ImageView) findViewById(R.id.img_trending);
        favouriteIcon = (ImageView) findViewById(R.id.img_favourite);
        historyIcon = (ImageView) findViewById(R.id.img_history);

        backButton=(ImageView) findViewById(R.id.back);

        // Routes the on-screen back button through onBackPressed, so it also shows the
        // interstitial and follows the page rules there.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressHud = new KProgressHUD(this);

        KProgressHUD
                .create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Configures the process-wide ImageLoader singleton so that display calls without their
        // own options cache images both in memory and on disk.
        ImageLoader.getInstance().init(
                new ImageLoaderConfiguration.Builder(
                        this
                )
                        .defaultDisplayImageOptions(
                                new DisplayImageOptions
                                        .Builder()
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .build())
                        .build());

        searchView = (MaterialSearchView) findViewById(R.id.Search_View);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);


        // Broadcast receiver for push notification

        notificationReceiver = new BroadcastReceiver() {

            // Handles only the two actions that the filters in onResume register, so getAction()
            // is one of them and not null.
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {

                    // Only logs the id read from preferences; no data from the broadcast is used
                    // here.
                    logRegistrationId();

                } else if (intent.getAction().equals("pushNotification")) {

                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // A missing "message" extra is concatenated as the text null.
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();


                }
            }

        };

        // Logged once at startup as well as on every registrationComplete broadcast.
        logRegistrationId();

        // Below API 23 the permission is granted at install. From 23 on, requestPermissions with
        // request code 1 only shows the dialog and returns at once, so the code below runs before
        // the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        1);
            }
        }

        // mkdirs creates the folder and any missing parents under the external storage root, and
        // it returns false instead of throwing if it cannot.
        File fullScreen =
                new File(
                        Environment.
                                getExternalStorageDirectory(),
                        FullScreenSettings.folderName);
        if (!fullScreen.exists()) {

            fullScreen.mkdirs();
        }
        if (!fullScreen.exists()) {
            fullScreen.mkdirs();
        }

        // registerUser sets the logged-in flag itself, so this branch runs on first launch and not
        // again.
        if (!PrefsUtil.isLoggedIn(getApplicationContext())) {
            registerUser();
        }

        final TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 4 covers the other three pages, so all four pages keep their views while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(4);
        // setupWithViewPager creates one tab per adapter page. The four lines below then replace
        // each icon and text, and requireNonNull throws if the adapter yields fewer than four
        // pages.
        tabLayout.setupWithViewPager(viewPager);

        // Both a submit and every text change pass the query to the Home fragment while Home is the
        // shown page.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Fragment fragment = adapter.getFragmentAt(viewPager.getCurrentItem());
                if (fragment instanceof HomeFragment) {
                    if (query != null) {
                        ((HomeFragment) fragment).searchVideos(query);
                    }
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment fragment1 = adapter.getFragmentAt(viewPager.getCurrentItem());
                if (fragment1 instanceof HomeFragment) {
                    if (newText != null) {
                        ((HomeFragment) fragment1).searchVideos(newText);
                    }
                }

                return false;
            }
        });


        // Both search view callbacks are left empty, so showing or hiding the search changes no
        // page state.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
        // Tab 0 starts with the selected home icon to match the pager's first page, while the
        // other three get their plain icons.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home_selctor).setText("Home");
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending).setText("Trending");
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive).setText("Favourite");
        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library).setText("Download");

        // Tablayout Tab click listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tab selection sets the TabLayout icons, while onPageScrolled sets the separate icon
            // row. Both paths reload the favourite and download pages when those are reached.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Fetched for every tab but used only on pages 2 and 3. There it is cast to the
                // fragment type that page is expected to hold, and any other type throws
                // ClassCastException.
                Fragment fragment = adapter.getFragmentAt(tab.getPosition());

                int position = tab.getPosition();
                if (position == 0) {
                    Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home_selctor);
                    Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                    Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                    Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);
                } else if (position == 1) {
                    Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                    Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trendind_selected);
                    Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                    Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);
                } else if (position == 2) {
                    Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                    Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                    Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_active);
                    Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library);

                    if (fragment != null) {
                        ((LikedVideosFragment) fragment).reload();
                    }
                } else if (position == 3) {
                    Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.ic_icon_home);
                    Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.ic_icon_trending);
                    Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.ic_icon_heart_deactive);
                    Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(R.drawable.ic_icon_library_selected);
                    // Page 3 is expected to hold a HistoryFragment, listed under the title
                    // Download, and its list reloads each time the tab is selected.
                    if (fragment != null) {
                        ((HistoryFragment) fragment).reload();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // onPageScrolled fires many times during a drag and while the page settles, with
            // position set to the leftmost visible page. For example, swiping from page 2 to 3
            // keeps position at 2 until page 3 is fully shown. Until then the icons keep marking
            // page 2, and LikedVideosFragment.reload runs on each of those callbacks.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Fragment fragment = adapter.getFragmentAt(position);
                if (position == 0) {


                    homeIcon.setImageResource(R.drawable.ic_icon_home_selctor);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
                } else if (position == 1) {

                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trendind_selected);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
                } else if (position == 2) {

                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_active);

                    if (fragment != null) {
                        ((LikedVideosFragment) fragment).reload();
                    }

                } else if (position == 3) {


                    homeIcon.setImageResource(R.drawable.ic_icon_home);
                    trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                    historyIcon.setImageResource(R.drawable.ic_icon_library_selected);
                    favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
                    if (fragment != null) {
                        ((HistoryFragment) fragment).reload();
                    }
                }
            }

            // Called once a page becomes current. On each call it looks up the title view and
            // loads the font from assets again before setting that page's title.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {

                    titleText = (TextView) findViewById(R.id.TextD);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                    titleText.setTypeface(custom_font);
                    titleText.setText("Full Screen Video Status");

                }
                if (position == 1) {

                    titleText = (TextView) findViewById(R.id.TextD);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                    titleText.setTypeface(custom_font);
                    titleText.setText("Trending");

                }
                if (position == 2) {

                    titleText = (TextView) findViewById(R.id.TextD);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                    titleText.setTypeface(custom_font);
                    titleText.setText("Favourite");
                }
                if (position == 3) {

                    titleText = (TextView) findViewById(R.id.TextD);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
                    titleText.setTypeface(custom_font);
                    titleText.setText("Download");
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


        // Sets the icons at once rather than waiting for the scroll callbacks, which then set the
        // same drawables again.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);

                homeIcon.setImageResource(R.drawable.ic_icon_home_selctor);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
            }
        });

        trendingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trendind_selected);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
            }
        });

        favouriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_active);
            }
        });


        // The history layout drives page 3, which the titles call Download.
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);

                homeIcon.setImageResource(R.drawable.ic_icon_home);
                trendingIcon.setImageResource(R.drawable.ic_icon_trending);
                historyIcon.setImageResource(R.drawable.ic_icon_library_selected);
                favouriteIcon.setImageResource(R.drawable.ic_icon_heart_deactive);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The account header writes into outState first, the drawer adds to the bundle it returns,
        // and that bundle is passed on to super.
        outState = drawer.saveInstanceState(accountHeader.saveInstanceState(outState));
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The id and the logged-in flag are stored before the request is sent, whatever it returns, so
     * a failed call is not retried on later launches. The response is only logged.
     */
    private void registerUser() {
        String id = generateUniqueId();

        PrefsUtil.setUserId(getApplicationContext(), id);

        // Builds a VideoApi from the shared Retrofit instance and sends the key from Constants
        // together with the new id.
        Call<Object> caller = ApiClient.getRetrofit().create(VideoApi.class).registerUser(Constants.defaultKey, id);

        PrefsUtil.setLogin(getApplicationContext(), true);

        // enqueue runs the call off the main thread and, on Android, delivers the callback on the
        // main thread; onCreate does not wait for it.
        caller.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.v("onRegisterUser", "onRegisterUser");

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }

    private String generateUniqueId() {
        // Joins a random number from 1 to 10000 with the current time in milliseconds as text,
        // with no separator. For example, 42 and 1234567 give "421234567".
        return String.valueOf(new Random().nextInt(10000) + 1) + String.valueOf(System.currentTimeMillis());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binding the search view to the Action_Search item makes that menu item open it, which is
        // how searches reach the listener set in onCreate.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        searchView.setMenuItem(menu.findItem(R.id.Action_Search));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Privacy_Policy:

                try {
                    // Opens the policy page in whatever activity handles the web link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/p/privacy-police.html")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/p/privacy-police.html")));
                }

                return true;
            case R.id.Action_item_two:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of addresses, and setPackage limits the chooser's
                // target to one mail app. If no activity takes the chooser, the catch shows a
                // toast.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request Video");

                try {
                    emailIntent.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Main_act.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.Action_item_one:

                try {
                    // Opens this app's store listing, built from its own package name so the link
                    // follows a package rename.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                return true;

            case R.id.Action_item_three:

                // Shares the same store listing link as plain text through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                return true;

        }
        // Items not handled in the switch go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void logRegistrationId() {
        // Reads "regId" from the private "ah_firebase" preferences. When it is absent, the default
        // null is logged as the text null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.v("regId", "" + regId);


    }

    @Override
    public void onBackPressed() {
        // A new interstitial is created and shown on every back press, before the page logic below
        // decides whether the activity stays.
        InterstitialAd ad=new InterstitialAd(this);
        ad.show();
        // On page 0 an open search is only closed and the screen stays. On pages 1 to 3 the pager
        // moves to page 0 and the search is closed, and the screen stays.
        if (viewPager.getCurrentItem() == 0) {
            // an open search is closed instead of leaving the screen
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                return;
            }

        } else if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;

        } else if (viewPager.getCurrentItem() == 2) {
            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;

        } else if (viewPager.getCurrentItem() == 3) {
            viewPager.setCurrentItem(0);
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            return;

        }
        // Reached on page 0 when no search is open, and the activity then closes the default way.
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered once per action, and
        // LocalBroadcastManager.unregisterReceiver in onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                notificationReceiver, new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                notificationReceiver, new IntentFilter("pushNotification"));

        NotificationUtil.cancelAll(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause stops broadcasts from reaching the receiver once the
        // activity leaves the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onPause();
    }
}
