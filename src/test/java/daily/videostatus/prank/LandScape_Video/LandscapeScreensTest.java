/*
 * These tests cover the landscape section: ScreenSelactionActivity with its category pages and
 * saved page, SearchByValueActivity with paging, sorting and search, and Video_Player with its
 * save. They use LandscapeTestBase for the stub backend, opening from the hub, polling, and
 * reading rows, text and dialogs. The local helpers pick a page's category list by fragment index,
 * build the intent a category tap would send, find the searched-video list, and scroll a list to
 * its end so that paging can load more. Downloads need the storage permission, the OkDownload
 * provider and registered storage stats, which the save test sets up itself.
 */
package daily.videostatus.prank.LandScape_Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.Util;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import daily.videostatus.prank.LandScape_Video.adapter.CategoriesAdapter;
import daily.videostatus.prank.LandScape_Video.db.VideoRepository;
import daily.videostatus.prank.LandScape_Video.services.BackgroundService;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;
import daily.videostatus.prank.LandScape_Video.utils.PrefsManager;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LandscapeScreensTest extends LandscapeTestBase {

    /**
     * Relies on the fragment order in the support fragment manager: index 0 is the grid page and
     * index 1 the list page, as the item counts in the tests show.
     */
    private static RecyclerView categories(ScreenSelactionActivity screen, int page) {
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewById(R.id.recyclerCategories);
    }

    /**
     * Carries the same extras a category tap sends (compare the checks on the Love tap), so
     * SearchByValueActivity can be started directly; the key spellings must match exactly.
     */
    private static Intent category(int identifier, String value, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchByValueActivity.class)
                .putExtra("extra_identifyer", identifier).putExtra("extra_search_value", value)
                .putExtra("extra_searched_image_title", title).putExtra("extra_video_indentifyer", AppConstants.VIDEO_TYPE_GRID);
    }

    private static RecyclerView videos(Activity activity) {
        return activity.findViewById(R.id.recyclerSearchedVideo);
    }

    /**
     * Smooth-scrolls to the last item, then idles 50 × 100 ms = 5 s of clock so the scroll and any
     * page load it triggers can run.
     */
    private static void scrollToBottom(RecyclerView recycler) throws InterruptedException {
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void trendingTileOpensTabsOfCategoriesAndSaved() throws Exception {
        ScreenSelactionActivity screen = openFromHub();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // Opening the screen also starts BackgroundService.
        assertEquals(BackgroundService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        // the grid page: 8 categories and an ad row after the sixth
        RecyclerView grid = categories(screen, 0);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Eight categories plus one ad row give 9 items; the ad sits at index 6, right after the
        // sixth category at index 5.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(CategoriesAdapter.TYPE_AD, grid.getAdapter().getItemViewType(6));
        // the list page: 4 categories, no ad
        RecyclerView list = categories(screen, 1);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());

        // Row 2 of the grid is the Love category, whose tap carries identifier 11 and the grid
        // video type.
        View love = row(grid, 2);
        assertEquals("Love", text(love, R.id.txtCategoryName));
        love.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchByValueActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("extra_identifyer", -1));
        assertEquals("Love", open.getStringExtra("extra_search_value"));
        assertEquals(AppConstants.VIDEO_TYPE_GRID, open.getIntExtra("extra_video_indentifyer", 0));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void categoryPagesKeepTheirTypeWhenTheScreenIsRecreated() throws Exception {
        ActivityController<ScreenSelactionActivity> controller = Robolectric.buildActivity(ScreenSelactionActivity.class).setup();
        // a rotation rebuilds the pages through their empty constructor
        controller.recreate();
        View page = controller.get().getSupportFragmentManager().getFragments().get(1).getView();
        // The loading indicator avLoadData hides once the reload has finished.
        waitFor(() -> page.findViewById(R.id.avLoadData).getVisibility() == View.GONE);
        assertEquals(4, categories(controller.get(), 1).getAdapter().getItemCount());
    }

    @Test
    public void categoriesErrorShowsRetryThatReloads() throws Exception {
        // With the stub stopped, the first load fails and the page shows its retry button and
        // error image.
        stub.stop();
        ScreenSelactionActivity screen = openFromHub();
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> page.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgError).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, retry reports "No internet" in txtError.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.btnRetry).performClick();
        waitFor(() -> text(page, R.id.txtError).equals("No internet"));

        // A fresh stub lets the next retry load the full grid of 9 and hide the retry button.
        stub = stubbackend.StubServer.startForApp();
        page.findViewById(R.id.btnRetry).performClick();
        RecyclerView grid = page.findViewById(R.id.recyclerCategories);
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        assertEquals(View.GONE, page.findViewById(R.id.btnRetry).getVisibility());
    }

    @Test
    public void categoryVideosPageUntilTheTotalAndOpenThePlayer() throws Exception {
        SearchByValueActivity search = Robolectric.buildActivity(SearchByValueActivity.class, category(11, "Love", "Love")).setup().get();
        RecyclerView list = videos(search);
        // 24 videos and 4 ad rows: every 5th entry
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The first page has 29 entries; the second adds 6 videos and one ad row, reaching 36.
        assertEquals(29, list.getAdapter().getItemCount());
        assertEquals(4, list.getAdapter().getItemViewType(5));
        assertEquals("Love", text(search.getWindow().getDecorView(), R.id.txtTitle));

        // the second page holds the last 6 of 30 (and one ad row); then no more is asked
        scrollToBottom(list);
        waitFor(() -> list.getAdapter().getItemCount() == 36);
        // A second scroll must leave the count at 36, since all 30 videos are already loaded and
        // no further page is asked for.
        scrollToBottom(list);
        assertEquals(36, list.getAdapter().getItemCount());

        View first = row(list, 0);
        String title = text(first, R.id.txtVideoTitle);
        first.performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), play.getComponent().getClassName());
        // The player intent carries the stub's media URL in "Video", the row title in "Title" and
        // the image URL in "Image".
        assertEquals("http://landscape.example/media/video.mp4", play.getStringExtra("Video"));
        assertEquals(title, play.getStringExtra("Title"));
        assertEquals("http://landscape.example/media/image.png", play.getStringExtra("Image"));
    }

    @Test
    public void sortableListSortsFromTheFirstPage() throws Exception {
        SearchByValueActivity search = Robolectric.buildActivity(SearchByValueActivity.class, category(12, "", "Latest")).setup().get();
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // With identifier 12 and an empty value, the toolbar hides search and shows the filter.
        assertFalse(toolbar.getMenu().findItem(R.id.action_search).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.menu_filter).isVisible());
        RecyclerView list = videos(search);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Sunset Love 11", text(row(list, 0), R.id.txtVideoTitle));

        toolbar.getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // Choosing Most Popular replaces the list with a new first page of 29, led by Song Love 30
        // and then Dream Love 19.
        search.findViewById(R.id.viewMostPopular).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(29, list.getAdapter().getItemCount());
        assertEquals("Song Love 30", text(row(list, 0), R.id.txtVideoTitle));
        assertEquals("Dream Love 19", text(row(list, 1), R.id.txtVideoTitle));

        // a sort changed back and forth before the replies land lists the last sort's page alone
        toolbar.getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // Two sorts chosen before either reply arrives; after waiting, the list must hold only the
        // Most Popular page: 29 entries, not both pages added together.
        search.findViewById(R.id.viewNewToOld).performClick();
        toolbar.getMenu().performIdentifierAction(R.id.menu_filter, 0);
        search.findViewById(R.id.viewMostPopular).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        Thread.sleep(500);
        assertEquals("Song Love 30", text(row(list, 0), R.id.txtVideoTitle));
        assertEquals(29, list.getAdapter().getItemCount());
    }

    @Test
    public void searchSuggestsTitlesFromTheLocalIndexAndSearches() throws Exception {
        // the first visit creates the local index, the next one syncs it
        Robolectric.buildActivity(SearchByValueActivity.class, category(11, "Love", "Love")).setup();
        SearchByValueActivity search = Robolectric.buildActivity(SearchByValueActivity.class, category(11, "Love", "Love")).setup().get();
        VideoRepository repository = new VideoRepository(search);
        waitFor(() -> !repository.getSyncMarker(AppConstants.VIDEO_TYPE_GRID).isEmpty()
                && !repository.getSyncMarker(AppConstants.VIDEO_TYPE_LIST).isEmpty());

        Toolbar toolbar = search.findViewById(R.id.toolbar);
        MaterialSearchView searchView = search.findViewById(R.id.search_view);
        // The text input is the first child of the MaterialSearchView.
        EditText input = (EditText) searchView.getChildAt(0);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(searchView.isSearchOpen());
        input.setText("sunset");
        RecyclerView suggestions = search.findViewById(R.id.recyclerSuggestion);
        waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        // the grid type's six titles, none of the list type's
        assertEquals(6, suggestions.getAdapter().getItemCount());
        View suggestion = row(suggestions, 0);
        assertEquals("Sunset Birthday", text(suggestion, android.R.id.text1));

        RecyclerView list = videos(search);
        suggestion.performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Tapping a suggestion shows just that one video and puts its title in the toolbar title.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sunset Birthday", text(search.getWindow().getDecorView(), R.id.txtTitle));

        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        input.setText("rain");
        // Submitting through the editor's search action runs a text search; every row of view type
        // 0 must contain "Rain", and rows of other types are skipped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) {
                assertTrue(text(row(list, i), R.id.txtVideoTitle).contains("Rain"));
            }
        }
    }

    /** The platform player inside Video_Player's video view, prepared by its shadow. */
    private static VideoView prepare(Video_Player player) {
        // Video_Player wraps the platform VideoView as the first child of video_show.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.video_show)).getChildAt(0);
        // Firing the prepared listener is what hides the thumbnail, as the save test checks.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    @Test
    public void aSavedVideoShowsOnTheSavedPageAndCountsForTheRatePrompt() throws Exception {
        // Saving needs the storage permission, the OkDownload provider registered with
        // Robolectric, and storage stats showing free space.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Five saves are already counted; one more save makes six.
        PrefsManager.getInstance().putInt("rate_download_count", 5);
        PrefsManager.getInstance().save();

        // five saves are not enough for the rate prompt
        ScreenSelactionActivity screen = openFromHub();
        assertNull(dialogWith(R.id.cardLoveIt));
        RecyclerView grid = categories(screen, 0);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        row(grid, 2).performClick();
        SearchByValueActivity search = Robolectric.buildActivity(SearchByValueActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = videos(search);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String title = text(row(list, 0), R.id.txtVideoTitle);
        row(list, 0).performClick();
        Video_Player player = Robolectric.buildActivity(Video_Player.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(title, text(player.getWindow().getDecorView(), R.id.txtTitle));
        VideoView video = prepare(player);
        assertEquals("http://landscape.example/media/video.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.GONE, player.findViewById(R.id.imgThumbVideo).getVisibility());

        player.findViewById(R.id.Save).performClick();
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Landscape").listFiles();
        assertEquals(1, saved.length);
        // The saved name is a number, "_VIDEO_", the title and ".mp4"; the title is used as regex
        // text.
        assertTrue(saved[0].getName().matches("\\d+_VIDEO_" + title + "\\.mp4"));
        long length = new File(StubServer.DIR, "media/video.mp4").length();
        // The saved file is byte for byte as long as the stub's media file.
        assertEquals(length, saved[0].length());
        String full = Util.humanReadableBytes(length, true);
        // the total only: see PlayerTest.assertSavesToFullScreen
        assertTrue(text(player.getWindow().getDecorView(), R.id.txt_download_status_play).endsWith("/" + full));
        assertEquals(View.GONE, player.findViewById(R.id.rlout_download_progress_play).getVisibility());
        // The save raised the counter from 5 to 6, and that is what makes the rate prompt appear
        // on the next start.
        assertEquals(6, PrefsManager.getInstance().getInt("rate_download_count"));

        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView savedPage = screen.findViewById(R.id.recyclerSavedVideos);
        waitFor(() -> savedPage.getAdapter().getItemCount() == 1);
        View savedRow = row(savedPage, 0);
        assertEquals(title, text(savedRow, R.id.txtVideoTitle));
        savedRow.performClick();
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), replay.getComponent().getClassName());
        // A saved row replays the local file by its absolute path, not the server URL.
        assertEquals(saved[0].getAbsolutePath(), replay.getStringExtra("Video"));
        assertEquals(title, replay.getStringExtra("Title"));

        // past five saves, a later start offers the rate prompt
        openFromHub();
        assertNotNull(dialogWith(R.id.cardLoveIt));
    }

    @Test
    public void savedPageListsDownloadsNewestFirst() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoStatus/Landscape");
        // mkdirs must create the folder, so it must not exist before this test.
        assertTrue(folder.mkdirs());
        String[] names = {"1_VIDEO_Old Song.mp4", "2_VIDEO_Sunset.mp4", "clip.mp4"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            assertTrue(file.createNewFile());
            // Modification times one minute apart in name order, so clip.mp4 is newest, then the
            // Sunset file, then the Old Song file.
            file.setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        ScreenSelactionActivity screen = openFromHub();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        // Idling after the tab switch lets the saved page build its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView saved = screen.findViewById(R.id.recyclerSavedVideos);
        assertNotNull(saved);
        waitFor(() -> saved.getAdapter().getItemCount() == 3);
        // Titles drop the numeric "_VIDEO_" prefix and the ".mp4" ending; "clip" has no prefix and
        // shows as its name without the extension.
        assertEquals("clip", text(row(saved, 0), R.id.txtVideoTitle));
        assertEquals("Sunset", text(row(saved, 1), R.id.txtVideoTitle));
        assertEquals("Old Song", text(row(saved, 2), R.id.txtVideoTitle));
    }
}
