/*
 * Supplies the three pages of the screen pager: two category pages whose video types can be
 * swapped at run time, then the saved-videos page. A type swap goes through updatePage. Stable
 * item ids built from position and type, together with POSITION_NONE, make the pager rebuild a
 * category page whenever its type changes.
 */
package daily.videostatus.prank.LandScape_Video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import daily.videostatus.prank.LandScape_Video.CategoriesFragment;
import daily.videostatus.prank.LandScape_Video.SavedVideosFragment;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;

/**
 * The pages of ScreenSelactionActivity: the categories of each video type, then the saved videos.
 */
public class ScreenPagerAdapter extends FragmentPagerAdapter {
    /**
     * Current video type of each category page; its length also marks where the Saved page begins.
     */
    private final int[] pageTypes = {AppConstants.VIDEO_TYPE_GRID, AppConstants.VIDEO_TYPE_LIST};
    /**
     * One title per page, so its length is the page count.
     */
    private final String[] titles = {"Grid", "List", "Saved"};

    public ScreenPagerAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 are category pages; position 2 falls through to the Saved page.
        if (position < pageTypes.length) {
            return CategoriesFragment.newInstance(pageTypes[position]);
        }
        return new SavedVideosFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** Shows the categories of the video type currentId on the category page at position. */
    public void updatePage(int position, int currentId) {
        // position must be 0 or 1; any larger position is outside pageTypes and throws.
        pageTypes[position] = currentId;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Mixes the type into the id so that a swapped type yields a new fragment instead of the
        // cached one. For example, position 1 with type t gives 100 + t, and the Saved page gives
        // 200. The ids stay distinct only while types lie between 0 and 99.
        return position < pageTypes.length ? position * 100L + pageTypes[position] : position * 100L;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop every page on each notifyDataSetChanged and ask again, so the new
        // ids from getItemId take effect.
        return POSITION_NONE;
    }
}
