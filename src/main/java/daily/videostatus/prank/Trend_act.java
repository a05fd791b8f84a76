/*
 * Shows trending videos as nine language tabs over a ViewPager. setupViewPager fills an inner
 * adapter with one fragment per language plus its tab title, and the TabLayout then takes its
 * labels from that adapter.
 */
package daily.videostatus.prank;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Trend_act extends AppCompatActivity {


    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trending);

        viewPager = findViewById(R.id.view_pager_trn);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs_trn);
        // Linked after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
    private void setupViewPager(ViewPager viewPager) {
        TrendFragmentAdapter adapter = new TrendFragmentAdapter(getSupportFragmentManager());

        adapter.addFragment(new HindiVideoFragment(), "hindi");
        adapter.addFragment(new EnglishVideoFragment(), "English");
        adapter.addFragment(new GujaratiVideoFragment(), "Gujrati");
        adapter.addFragment(new PunjabiVideosFragment(), "punjabi");
        adapter.addFragment(new MarathiVideoFragment(), "Marathi");
        adapter.addFragment(new TeluguVideosFragment(),"Telugu");
        adapter.addFragment(new KannadaVideoFragment(),"Kannad");
        adapter.addFragment(new TamilVideosFragment(),"Tamil");
        adapter.addFragment(new BhojpuriVideoFragment(), "Bhojpuri");
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one matches index i in the other. getItem returns the prebuilt instance at that position
     * rather than creating a new one.
     */
    class TrendFragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        public TrendFragmentAdapter(FragmentManager fm) {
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
            // Returns the tab label for the page; an index past the last added fragment throws
            // IndexOutOfBoundsException.
            return titles.get(pos);
        }
    }
}
