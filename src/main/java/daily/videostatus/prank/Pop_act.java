/*
 * Shows four fragments in a ViewPager linked to a TabLayout, under a full-screen layout with a
 * banner ad. The order in which fragments are added to the adapter sets both the page order and
 * the tab titles. setTabIcons then assigns icons by tab index, so it must run after the TabLayout
 * has built its tabs from the adapter. Pressing back creates and shows an interstitial ad before
 * the activity finishes.
 */
package daily.videostatus.prank;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

public class Pop_act extends AppCompatActivity
{

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Indexed by tab position; there are four entries for the four pages added in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.ic_home,
            R.drawable.ic_category,
            R.drawable.ic_favorite_black,
            R.drawable.ic_download_black
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout bannerAdLayout = findViewById(R.id.ad_view);
        new BannerAd(this, bannerAdLayout);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // This runs after setupWithViewPager because the tabs only exist once the pager's adapter
        // has been linked.
        setTabIcons();
    }

    private void setTabIcons()
    {
        // getTabAt returns null for an index with no tab, so requireNonNull throws at once if
        // fewer than four pages were added.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(tabIcons[0]);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(tabIcons[1]);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(tabIcons[2]);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setIcon(tabIcons[3]);
    }

    private void setupViewPager(ViewPager viewPager)
    {
        Pop_act.TabAdapter adapter = new Pop_act.TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment(), "home");
        adapter.addFragment(new HomeFragment2(), "popular");
        adapter.addFragment(new VideoListFragment(), "category");
        adapter.addFragment(new DownloadFragment(), "download");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each belongs to the same
     * page.
     */
    class TabAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<Fragment>();
        private final List<String> titles = new ArrayList<String>();

        public TabAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public int getCount()
        {
            // The page count is the number of addFragment calls made before the adapter was set on
            // the pager.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the same fragment instance that was added, rather than creating a new one
            // for each position.
            return fragments.get(position);
        }

        /**
         * Adding to both lists together keeps getItem and getPageTitle aligned for every position.
         */
        public void addFragment(Fragment fragment, String title)
        {
            fragments.add(fragment);
            titles.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The ad is shown before super.onBackPressed, which finishes this activity.
        new InterstitialAd(this).show();
        super.onBackPressed();
    }
}
