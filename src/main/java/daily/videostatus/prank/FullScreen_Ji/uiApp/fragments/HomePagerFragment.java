/*
 * Hosts the home screen: a five-page ViewPager paired with an icon-only TabLayout. Pages are
 * Trending, Popular, Category, Favorites and Downloads fragments, each created with the
 * orientation argument. Each page change sends a title string and the position to the host
 * activity, which must be a FirstAct. While resumed, the fragment listens for the
 * "UpDateBroadCastMain" broadcast. Depending on the current page, it relays that broadcast as
 * either "UpDateBroadCast" or "UpDateBroadCastActivity".
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.adapter.LanguageSelectAdapter.LanguageSelectedListener;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FirstAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LangSelectAct;

import java.util.ArrayList;
import java.util.List;

public class HomePagerFragment extends BaseFragment implements LanguageSelectedListener {

    public String orientation;
    private View rootView;
    public ViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    public final List<String> tabTitles = new ArrayList<>();
    TabLayout tabLayout;
    /**
     * Indexed by tab position; the five entries line up with the adapter's five pages.
     */
    private int[] tabIcons = {
            R.drawable.ic_main1,
            R.drawable.ic_main2,
            R.drawable.ic_main3,
            R.drawable.ic_main4,
            R.drawable.ic_main5
    };

    /**
     * position picks the tab shown first, applied at the end of setupViewPager.
     */
    public static HomePagerFragment newInstance(String orientation, int position) {
        HomePagerFragment fragment = new HomePagerFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_first_all, container, false);
        setupViewPager();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens language selection but still returns the superclass result rather than marking the
        // item consumed.
        if (id == R.id.action_language) {
            startActivity(new Intent(activity, LangSelectAct.class));
        }
        return super.onOptionsItemSelected(item);
    }

    // Setting ViewPager for each Tabs
    private void setupViewPager() {
        orientation = getArguments().getString("orientation");
        viewPager =  rootView.findViewById(R.id.vp_horizontal);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        int position = getArguments().getInt("position");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps each page to its title string for FirstAct.onSearchQuery. The casts throw
                // ClassCastException if the host activity is not a FirstAct.
                if (position == 0) {
                    ((FirstAct) activity).onSearchQuery(activity.getString(R.string.txt_trending_status));
                } else if (position == 1) {
                    ((FirstAct) activity).onSearchQuery(activity.getString(R.string.txt_popular));
                } else if (position == 2) {
                    ((FirstAct) activity).onSearchQuery(activity.getString(R.string.txt_categories));
                } else if (position == 3) {
                    ((FirstAct) activity).onSearchQuery(activity.getString(R.string.txt_favorites));
                } else if (position == 4) {
                    ((FirstAct) activity).onSearchQuery(activity.getString(R.string.txt_downloads));
                }

                ((FirstAct) activity).setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        getResources().getStringArray(R.array.default_preview);

        tabLayout =  rootView.findViewById(R.id.ntb_horizontal);
        // setupWithViewPager creates one tab per adapter page, so the icons can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // The change listener is already registered, so a start position other than the current
        // page also reaches FirstAct through onPageSelected.
        viewPager.setCurrentItem(position);
    }

    // Setting icons to the ViewPager Tabs
    private void setupTabIcons() {
        // Indices 0 to 4 rely on getCount returning 5; with fewer pages getTabAt returns null
        // here.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);
    }

    // Inner class for creating ViewPager Adapter
    class HomePagerAdapter extends FragmentStatePagerAdapter {
        String pageTitle;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return TrendingFragment.newInstance(orientation);
            } else if (position == 1) {
                return PopularFragment.newInstance(orientation);
            } else if (position == 2) {
                return CategoryFragment.newInstance(orientation);
            } else if (position == 3) {
                return FavoritesFragment.newInstance(orientation);
            } else if (position == 4) {
                return DownloadsFragment.newInstance(orientation);
            } else {
                return TrendingFragment.newInstance(orientation);

            }
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitle;
        }


    }


    UpdateReceiver receiver;
    public Handler handler;

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the instance made in the last onResume(). Each onResume() replaces the field, so onResume and onPause
        // calls must stay paired.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on every resume and is the one unregistered by the matching
        // onPause.
        receiver = new UpdateReceiver();
        getActivity().registerReceiver(
                receiver, new IntentFilter("UpDateBroadCastMain"));
    }

    @Override
    public void onLanguageSelected(Language language) {

    }



    /**
     * Relays the main update broadcast to the listener suited to the visible page, deferring the
     * work to a later pass of the main message loop.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The intent filter matches only the action, so this also requires an extra
                    // with the same name before relaying.
                    if (!intent.hasExtra("UpDateBroadCastMain")) {
                        return;
                    }

                    // Pages 0 and 1 (Trending and Popular) receive "UpDateBroadCast"; every other
                    // page triggers "UpDateBroadCastActivity".
                    if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {

                        Intent in = new Intent("UpDateBroadCast");
                        in.putExtra("UpDateBroadCast", "UpDateBroadCast");

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Sent through the activity after a second zero-delay post, so the
                                // relay happens after onReceive and the outer runnable have both
                                // returned.
                                activity.sendBroadcast(in);
                            }
                        }, 0);

                    } else {

                        Intent in0 = new Intent("UpDateBroadCastActivity");
                        in0.putExtra("UpDateBroadCastActivity", "UpDateBroadCastActivity");

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBroadcast(in0);
                            }
                        }, 0);
                    }
                }
            }, 0);
        }
    }

}
