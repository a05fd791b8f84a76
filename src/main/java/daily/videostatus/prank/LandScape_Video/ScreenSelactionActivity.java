/*
 * Full-screen activity that holds a non-swipeable view pager filled by ScreenPagerAdapter and
 * linked to a TabLayout. On create it starts BackgroundService, finds its views, wires the pager
 * and tabs, and schedules PromptManager checks. Selecting a tab animates the icon of the first or
 * second tab on API 21 and above. Selecting the last tab sends a local broadcast asking for a list
 * reload. Other code can update a page through notifyPageChanged or change the header text through
 * setTitleText. A back press shows an interstitial ad before the activity finishes.
 */
package daily.videostatus.prank.LandScape_Video;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;

import daily.videostatus.prank.LandScape_Video.adapter.ScreenPagerAdapter;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.LandScape_Video.services.BackgroundService;
import daily.videostatus.prank.LandScape_Video.utils.CustomViewPager;
import daily.videostatus.prank.LandScape_Video.utils.DepthPageTransformer;
import daily.videostatus.prank.R;

public class ScreenSelactionActivity extends BaseActivity {


    private ScreenPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private TextView title;
    private Toolbar toolbar;
    private View searchDisableView;
    private boolean active = false;
    /**
     * Icons that are not Animatable are left as they are.
     */
    private void startTabIconAnimation(TabLayout.Tab tab) {
        Drawable drawable = tab.getIcon();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. The toolbar
     * is brought to the front so it draws above overlapping siblings. The action bar title is
     * cleared so that txtTitle carries the visible header text.
     */
    private void initViews() {
        searchDisableView = findViewById(R.id.viewSearchDisable);
        searchDisableView.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
        title = findViewById(R.id.txtTitle);
    }

    private void animateTabOnSelect(TabLayout.Tab tab, int colorAccent) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Only the first two tabs animate, and any later tab is ignored.
        if (tab.getPosition() == 0) {
            startTabIconAnimation(tabLayout.getTabAt(0));
        } else if (tab.getPosition() == 1) {
            startTabIconAnimation(tabLayout.getTabAt(1));
        }
    }

    public void notifyPageChanged(int position, int currentId) {
        // Needs onCreate to have finished, since pagerAdapter is only assigned there.
        pagerAdapter.updatePage(position, currentId);
    }


    @Override
    public void onBackPressed() {
        // The ad is created and shown before super.onBackPressed finishes the activity.
        new InterstitialAd(ScreenSelactionActivity.this).show();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before the layout is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_screen_selaction);

        Intent serviceIntent = new Intent(this, BackgroundService.class);
        startService(serviceIntent);
        initViews();

        // Swiping is turned off, so pages change only through tab taps.
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        pagerAdapter = new ScreenPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter, because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                animateTabOnSelect(tab, colorAccent);
                // the last tab shows the saved list, so ask it to reload
               if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                    // The action string must match the one the saved list's receiver registers
                    // for, or the reload will not happen.
                    LocalBroadcastManager.getInstance(ScreenSelactionActivity.this).sendBroadcast(new Intent("brodcast_refrash_saved_list"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs last, once the views and the pager are fully set up.
        new PromptManager(this).scheduleChecks();
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setTitleText(String titleText) {
        // Relies on initViews having assigned title, so it is only valid after onCreate.
        title.setText(titleText);
    }


}
