/*
 * Shows videos as six language tabs over a ViewPager, with a banner ad and an interstitial shown
 * when the user leaves with back. setupViewPager loads an inner adapter with prebuilt fragments
 * and their titles, and the TabLayout is linked to the pager afterwards.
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

import daily.videostatus.prank.LandScape_Video.ads.BannerAds;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAds;

import java.util.ArrayList;
import java.util.List;

public class Video_act extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Tabs are linked after the adapter is in place, so their labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        LinearLayout adBanner = findViewById(R.id.ad_view);
        new BannerAds(this, adBanner);
    }

    private void setupViewPager(ViewPager viewPager) {
        VideoFragmentAdapter adapter = new VideoFragmentAdapter(getSupportFragmentManager());

        adapter.addFragment(new HindiVideoFragment(), "hindi");
        adapter.addFragment(new EnglishVideoFragment(), "English");
        adapter.addFragment(new GujaratiVideoFragment(), "Gujrati");
        adapter.addFragment(new PunjabiVideosFragment(), "punjabi");
        adapter.addFragment(new MarathiVideoFragment(), "Marathi");
        adapter.addFragment(new BhojpuriVideoFragment(), "Bhojpuri");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps parallel lists of fragments and titles at the same length, because addFragment is the
     * only place that appends to them. getCount reports the fragment count.
     */
    class VideoFragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public VideoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titles.get(pos);
        }
    }

    @Override
    public void onBackPressed() {
        // On every back press, the interstitial is created and shown before the activity finishes.
        InterstitialAds interstitial_advertisement = new InterstitialAds(this);
        interstitial_advertisement.show();
        super.onBackPressed();
    }
}
