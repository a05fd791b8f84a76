/*
 * Supplies the four tab pages to a view pager and keeps a handle on each page it shows. getItem
 * builds a new fragment for positions 0 to 3. instantiateItem stores the fragment the base class
 * returns in a weak-reference map keyed by position. getFragmentAt reads that map back, giving
 * null for a page not yet instantiated or whose fragment has been collected.
 */
package daily.videostatus.prank.FullScreen_vid;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import daily.videostatus.prank.FullScreen_vid.fragment.HistoryFragment;
import daily.videostatus.prank.FullScreen_vid.fragment.HomeFragment;
import daily.videostatus.prank.FullScreen_vid.fragment.LikedVideosFragment;
import daily.videostatus.prank.FullScreen_vid.fragment.TrendingFragment;

import java.lang.ref.WeakReference;

class TabPagerAdapter extends FragmentPagerAdapter {
    private final SparseArray<WeakReference<Fragment>> fragmentArray = new SparseArray<>();
    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment("ValidFragment");
            case 1:
                return new TrendingFragment();
            case 2:
                return new LikedVideosFragment();
            case 3:
                return new HistoryFragment();
        }
        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds instead of
        // calling getItem, so recording here captures the live instance.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragmentArray.put(position, new WeakReference<>(f));
        return f;
    }

    public Fragment getFragmentAt(int pos) {
        WeakReference<Fragment> weakRef = fragmentArray.get(pos);
        return weakRef != null ? weakRef.get() : null;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
