/*
 * Drives the FullScreen_Ji screens under Robolectric; each test starts a fresh StubServer and
 * points the "baseUrl" preference at it. Backend calls complete asynchronously, so waitFor polls a
 * condition while advancing the main looper and sleeping in real time. openFromHub launches
 * FirstAct through the hub and keeps its controller in a static field for later pause and resume.
 * The other helpers locate the home pager and its tab lists, fire refresh listeners and popup menu
 * items directly, and build Video objects from JSON. Some tests hold the lock of
 * stubbackend.JiRoutes so backend answers stay pending while intermediate screen states are
 * checked.
 */
package daily.videostatus.prank.FullScreen_Ji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;
import com.like.LikeButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindSAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindVAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FirstAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LangSelectAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LastViewVideoAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.MeDevAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.SetAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.WASocialAppAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.HomePagerFragment;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.MoreOptionFragment;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.TrendingFragment;
import daily.videostatus.prank.MainActivity;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

/** FullScreen_Ji's home, reached from the hub's popular tile, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class JiHomeTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.startForApp();
        // Tests that need a failing request swap in an unreachable address and later restore this
        // one.
        AppPreferences.getInstance().putString("baseUrl", stub.baseUrl());
        // Marking the tutorial shown and granting storage permissions keep the tutorial overlay
        // and the permission dialog off the screens. The first-run test undoes both.
        OrientationHelper.setTutorialShown(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 15 seconds; on timeout the assertion message names the awaited
        // condition.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // Advances the Robolectric clock by 100 ms, running delayed main-thread tasks such as
            // posted UI updates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives real time to the background threads answering HTTP calls, which do not advance
            // with the looper clock.
            Thread.sleep(10);
        }
    }

    /**
     * Static so that helpers and tests can reach the FirstAct controller; each openFromHub call
     * replaces it.
     */
    static ActivityController<FirstAct> controller;

    static FirstAct openFromHub() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records an intent. Checking its target and building FirstAct from that
        // same intent keeps any extras the hub put on it.
        hub.findViewById(R.id.popular).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(FirstAct.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(FirstAct.class, intent).setup();
        return controller.get();
    }

    /** Picks the item titled {@code title} of the popup menu the screen shows. */
    static void pick(Activity activity, String title) {
        // Popup menus are separate windows outside the activity's view tree, so every root view
        // held by the shadow window manager is searched.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : wm.getViews()) {
            ListView list = (ListView) find(root, ListView.class);
            // The null check in the loop condition skips roots that hold no ListView.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                // A popup menu's list adapter supplies MenuItem objects, whose titles are matched
                // exactly.
                if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                    list.performItemClick(list, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static List<Video> shown(RecyclerView rv) {
        // Returns the adapter's own list, so reads inside waitFor see updates as the adapter
        // changes.
        return ((VideoAdapter2) rv.getAdapter()).videos;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static HomePagerFragment pager(FirstAct first) {
        Fragment f = first.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
        // Returns null while the frame holds another fragment, such as the More screen, or during
        // a rebuild; callers inside waitFor conditions must allow for that.
        return f instanceof HomePagerFragment ? (HomePagerFragment) f : null;
    }

    /** The list of the home tab at {@code page}, once it shows rows. */
    static RecyclerView tab(FirstAct first, int page, int listId) throws InterruptedException {
        // The pager keeps several child fragments alive, so each poll scans all of them for a list
        // with listId that has rows. The one-element array lets the lambda hand the match back.
        pager(first).viewPager.setCurrentItem(page);
        RecyclerView[] rv = new RecyclerView[1];
        waitFor("tab " + page, () -> {
            for (Fragment f : pager(first).getChildFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : f.getView().findViewById(listId);
                if (v != null && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
                    rv[0] = (RecyclerView) v;
                }
            }
            return rv[0] != null;
        });
        return rv[0];
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static void refresh(View swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling its
        // onRefresh directly runs the screen's refresh handler without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /**
     * Depth-first, pre-order search that checks the root itself first and returns the first match
     * in child order.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Video video(int id, String title) {
        // Gson parses this lenient JSON into a Video with only an id, a title and an image URL, so
        // it carries no language or category entries.
        return new Gson().fromJson("{id:" + id + ",title:'" + title + "',mediaTable:{url:'image.png'}}", Video.class);
    }

    /**
     * Checks the version and language list loaded from the server, the caching kept per
     * orientation, and that back from the More screen finishes the activity.
     */
    @Test
    public void firstActLoadsVersionAndLanguagesAndSwitchesOrientation() throws Exception {
        FirstAct first = openFromHub();
        PrefManager prefs = new PrefManager(first);
        waitFor("languages", () -> !prefs.getString("LanguageSelectList").isEmpty());
        // The language list is cached as JSON whose first entry is "All" with id 0.
        assertTrue(prefs.getString("LanguageSelectList").startsWith("[{\"id\":0,\"language\":\"All\""));
        assertEquals("http://cdn.example/media/", AppPreferences.getInstance().getString("baseUrlImage", ""));
        assertEquals("1.1", OrientationHelper.getVersion());

        // Switching while on page 2 checks that the rebuilt pager restores the selected page.
        pager(first).viewPager.setCurrentItem(2);
        first.findViewById(R.id.action_landscape).performClick();
        // The orientation switch replaces the pager fragment, so the condition must wait for pager
        // to return non-null again.
        waitFor("rebuilt", () -> pager(first) != null && pager(first).orientation.equals("landscape"));
        assertEquals("landscape", OrientationHelper.getOrientation());
        assertEquals(2, pager(first).viewPager.getCurrentItem());
        pager(first).viewPager.setCurrentItem(0);
        // Data loaded in landscape is cached under the landscape key only; the portrait key
        // staying empty shows the two caches are kept apart.
        waitFor("landscape cache", () -> !prefs.getString("homeLatestDataLandscape").isEmpty());
        assertTrue(prefs.getString("homeLatestDataPortrait").isEmpty());

        first.findViewById(R.id.action_more).performClick();
        waitFor("more", () -> first.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MoreOptionFragment);
        // Back from the More screen finishes FirstAct rather than returning to the pager.
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    /**
     * Runs the first-launch path with write permission denied: the tutorial overlay first, then
     * the storage permission dialog.
     */
    @Test
    public void firstRunShowsTutorialThenPermissionDialogWhoseCancelCloses() throws Exception {
        OrientationHelper.setTutorialShown(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirstAct first;
        // the backend answers once the screen has drawn its toolbar menu, as over a real network
        synchronized (Class.forName("stubbackend.JiRoutes")) {
            first = openFromHub();
            // Inside the lock, 100 ms of looper time lets the screen draw its toolbar menu while
            // every backend call is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View[] target = new View[1];
        FirstAct shown = first;
        waitFor("tutorial", () -> (target[0] = find(shown.getWindow().getDecorView(), TapTargetView.class)) != null);
        // TapTargetView's listener is private, so it is read by reflection and its onTargetClick
        // is called as a tap on the target would call it.
        Field listener = TapTargetView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TapTargetView.Listener) listener.get(target[0])).onTargetClick((TapTargetView) target[0]);
        waitFor("permission dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel) != null);
        // Dismissing the tutorial records it as shown before the permission dialog appears.
        assertTrue(OrientationHelper.isTutorialShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCancel).performClick();
        // Cancelling the permission dialog finishes the activity.
        assertTrue(first.isFinishing());
    }

    @Test
    public void trendingShowsStripAndPagesAndRefreshes() throws Exception {
        FirstAct first = openFromHub();
        RecyclerView rv = tab(first, 0, R.id.recycler_fragment);
        // The first page has 11 rows. Row 0 has view type 1 and holds the category strip with its
        // 8 categories.
        waitFor("first page", () -> rows(rv) == 11 && ((VideoAdapter2) rv.getAdapter()).categories.size() == 8);
        assertEquals(1, ((VideoAdapter2) rv.getAdapter()).videos.get(0).getViewType());
        assertFalse(new PrefManager(first).getString("homeLatestDataPortrait").isEmpty());
        RecyclerView strip = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerViewCategory);
        waitFor("strip", () -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Strip position 1 opens FindSAct with id 2.
        assertEquals(2, next(first, FindSAct.class).getIntent().getIntExtra("id", 0));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mImageViewImageItemImage).performClick();
        Intent play = shadowOf(first).getNextStartedActivity();
        assertEquals("daily.videostatus.prank.FullScreen_Ji.uiApp.PortraitsVideoAct", play.getComponent().getClassName());
        // The player receives the adapter position, 1 here, so positions count the strip row too.
        assertEquals(1, play.getIntExtra("position", -1));

        // Scrolling far past the end triggers paging. The second page takes the list from 11 to 16
        // rows and shows the move-to-top button.
        rv.scrollBy(0, 30000);
        waitFor("second page", () -> rows(rv) == 16);
        assertEquals(View.VISIBLE, first.findViewById(R.id.mRelMoveTop).getVisibility());
        rv.scrollBy(0, 30000);
        // A further scroll with a second of looper time adds nothing, so no third page is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(16, rows(rv));

        refresh(TrendingFragment.instance.getView().findViewById(R.id.swipe_refresh));
        // Refresh replaces the list with the first page, back to 11 rows, rather than appending to
        // it.
        waitFor("refreshed", () -> rows(rv) == 11);
    }

    @Test
    public void trendingTryAgainReloadsAfterAFailure() throws Exception {
        // Port 1 on localhost refuses connections, so the first load fails and the error page
        // shows.
        AppPreferences.getInstance().putString("baseUrl", "http://127.0.0.1:1/");
        FirstAct first = openFromHub();
        pager(first);
        waitFor("error page", () -> TrendingFragment.instance != null && TrendingFragment.instance.getView() != null
                && TrendingFragment.instance.getView().findViewById(R.id.lin_page_error).getVisibility() == View.VISIBLE);
        AppPreferences.getInstance().putString("baseUrl", stub.baseUrl());
        // Try again has to use the restored baseUrl to load the 11 rows.
        TrendingFragment.instance.getView().findViewById(R.id.btn_try_again).performClick();
        waitFor("reloaded", () -> TrendingFragment.instance.videos.size() == 11);
    }

    @Test
    public void popularListsMostViewedAndPages() throws Exception {
        FirstAct first = openFromHub();
        RecyclerView rv = tab(first, 1, R.id.mRecyclerViewPopularFragment);
        List<Video> videos = ((VideoAdapter2) rv.getAdapter()).videos;
        // The first Popular page has 10 rows ordered by view count, checked between first and
        // tenth, and it is cached under its own portrait key. Paging adds 5 rows.
        waitFor("first page", () -> rows(rv) == 10);
        assertTrue(videos.get(0).getViews() >= videos.get(9).getViews());
        assertFalse(new PrefManager(first).getString("homePopularDataPortrait").isEmpty());
        rv.scrollBy(0, 30000);
        waitFor("second page", () -> rows(rv) == 15);
    }

    @Test
    public void categoryTabOpensCategoryAndLanguageVideos() throws Exception {
        FirstAct first = openFromHub();
        RecyclerView grid = tab(first, 2, R.id.mRecyclerViewCateFragment);
        // The category grid shows 9 rows, and position 2 has view type 1.
        assertEquals(9, rows(grid));
        assertEquals(1, grid.getAdapter().getItemViewType(2));
        // The first grid item opens FindSAct, whose videos all belong to category 1.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        FindSAct category = next(first, FindSAct.class);
        RecyclerView list = category.findViewById(R.id.mRecyclerListViewVideo);
        waitFor("category videos", () -> rows(list) > 0);
        for (Video v : ((VideoAdapter2) list.getAdapter()).videos) {
            assertEquals(1, v.getVideosCategories().get(0).getCategoryId());
        }

        RecyclerView languages = first.findViewById(R.id.mRecyclerViewLanguage);
        // Position 1 of the language row opens FindVAct, whose videos all have language 2.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        FindVAct language = next(first, FindVAct.class);
        RecyclerView found = language.findViewById(R.id.mRecyclerView);
        waitFor("language videos", () -> rows(found) > 0);
        for (Video v : ((VideoAdapter2) found.getAdapter()).videos) {
            assertEquals(2, v.getVideosLanguages().get(0).getLanguageId());
        }
    }

    /**
     * Holding the server lock keeps the refresh answer pending. The scrolls would bind rows if any
     * data remained, so zero children after idling show that both lists were emptied as soon as
     * refresh started.
     */
    @Test
    public void categoryRefreshEmptiesGridAndLanguageRowWhileTheAnswerIsPending() throws Exception {
        FirstAct first = openFromHub();
        RecyclerView grid = tab(first, 2, R.id.mRecyclerViewCateFragment);
        RecyclerView languages = first.findViewById(R.id.mRecyclerViewLanguage);
        waitFor("languages", () -> languages.getChildCount() > 0);
        synchronized (Class.forName("stubbackend.JiRoutes")) {
            refresh(first.findViewById(R.id.mSwipeRefreshCateFragment));
            grid.scrollBy(0, 30000);
            languages.scrollBy(30000, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, grid.getChildCount());
            assertEquals(0, languages.getChildCount());
        }
        // Once the lock is released the answers arrive and both lists fill again.
        waitFor("refilled", () -> rows(grid) == 9 && languages.getChildCount() > 0);
    }

    @Test
    public void favoritesNewestFirstAndUnlikeRemoves() throws Exception {
        // Favorites are saved oldest first, and the tab must show them newest first.
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        List<Video> liked = new ArrayList<>();
        liked.add(video(3, "older"));
        liked.add(video(5, "newer"));
        store.saveVideos(liked);
        FirstAct first = openFromHub();
        RecyclerView rv = tab(first, 3, R.id.mRecycleView);
        assertEquals("newer", ((VideoAdapter2) rv.getAdapter()).videos.get(0).getTitle());
        ((LikeButton) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLikeButtonFavImageItem)).performClick();
        waitFor("removed", () -> rows(rv) == 1);
        assertEquals(3, store.getVideos().get(0).getId());
        assertEquals(1, store.getVideos().size());
    }

    @Test
    public void aFavoriteWithoutLanguageOrCategoryShowsNoSuchLabel() throws Exception {
        List<Video> liked = new ArrayList<>();
        liked.add(video(5, "no labels"));
        new FavoriteStore(RuntimeEnvironment.getApplication()).saveVideos(liked);
        FirstAct first = openFromHub();
        View row = tab(first, 3, R.id.mRecycleView).findViewHolderForAdapterPosition(0).itemView;
        // The video built by video() has no language or category entries, so both labels are set
        // to GONE.
        assertEquals(View.GONE, row.findViewById(R.id.mTvLanguage).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.mTvCategory).getVisibility());
    }

    @Test
    public void downloadsListsExistingFilesAndDeleteRemovesFile() throws Exception {
        // Only the kept entry has a real file under StatusVideos on external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/StatusVideos/a_1.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Video kept = video(1, "kept");
        kept.setLocal(file.getPath());
        Video gone = video(2, "gone");
        gone.setLocal(new File(file.getParent(), "missing.mp4").getPath());
        List<Video> downloads = new ArrayList<>();
        downloads.add(kept);
        downloads.add(gone);
        DownloadedVideoStore store = new DownloadedVideoStore(RuntimeEnvironment.getApplication());
        store.saveVideos(downloads);

        FirstAct first = openFromHub();
        RecyclerView rv = tab(first, 4, R.id.mRecycleViewDownload);
        // The entry whose file is missing is not listed, which leaves one row.
        assertEquals(1, rows(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mLikeButtonDeleteImageItem).performClick();
        waitFor("deleted", () -> rows(rv) == 0);
        // Delete removes the file and shows the empty view. The store ends empty, so the entry
        // with the missing file is not kept either.
        assertFalse(file.exists());
        assertTrue(store.getVideos().isEmpty());
        assertEquals(View.VISIBLE, first.findViewById(R.id.mEmptyDownload).getVisibility());
    }

    @Test
    public void searchOpensFindVActWhoseSortReloadsInThatOrder() throws Exception {
        FirstAct first = openFromHub();
        // The search view's first child is its text field; the IME search action submits the
        // query.
        EditText input = (EditText) ((ViewGroup) first.findViewById(R.id.search_view)).getChildAt(0);
        input.setText("moon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FindVAct find = next(first, FindVAct.class);
        RecyclerView rv = find.findViewById(R.id.mRecyclerView);
        // The server returns three matches for "moon", with id 25 first in the default order.
        waitFor("results", () -> rows(rv) == 3 && shown(rv).get(0).getId() == 25);
        find.findViewById(R.id.mLinShorting).performClick();
        // Each sort choice reopens the menu and reloads the results: Ascending puts id 1 first and
        // Most Viewed puts id 13 first, with the count staying at 3.
        pick(find, "Ascending");
        waitFor("ascending", () -> shown(rv).get(0).getId() == 1);
        find.findViewById(R.id.mLinShorting).performClick();
        pick(find, "Most Viewed");
        waitFor("most viewed", () -> shown(rv).get(0).getId() == 13);
        assertEquals(3, rows(rv));

        // Tapping a row's category label starts a search carrying SearchFrom "Category" and query
        // "7".
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCategory).performClick();
        Intent label = shadowOf(find).getNextStartedActivity();
        assertEquals("Category", label.getStringExtra("SearchFrom"));
        assertEquals("7", label.getStringExtra("query"));
    }

    @Test
    public void findSActTryAgainReloadsAfterAFailure() throws Exception {
        FirstAct first = openFromHub();
        RecyclerView grid = tab(first, 2, R.id.mRecyclerViewCateFragment);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        FindSAct category = next(first, FindSAct.class);
        RecyclerView list = category.findViewById(R.id.mRecyclerListViewVideo);
        waitFor("videos", () -> rows(list) == 2);
        // After a good load, switching to an unreachable address makes the refresh fail and show
        // the error page. Try again with the address restored must show the list again with its 2
        // rows.
        AppPreferences.getInstance().putString("baseUrl", "http://127.0.0.1:1/");
        refresh(category.findViewById(R.id._mSwipeAndRefresh));
        waitFor("error page", () -> category.findViewById(R.id.lin_page_error).getVisibility() == View.VISIBLE);
        AppPreferences.getInstance().putString("baseUrl", stub.baseUrl());
        category.findViewById(R.id.btn_try_again).performClick();
        waitFor("reloaded", () -> list.getVisibility() == View.VISIBLE && rows(list) == 2);
    }

    @Test
    public void languageChoiceIsSavedAndReloadsTheHome() throws Exception {
        // With language 2 preset, position 2 of the selection grid shows as checked.
        new PrefManager(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "2");
        FirstAct first = openFromHub();
        waitFor("languages", () -> !new PrefManager(first).getString("LanguageSelectList").isEmpty());
        waitFor("home", () -> TrendingFragment.instance != null && TrendingFragment.instance.videos.size() > 0);
        shadowOf(first).clickMenuItem(R.id.action_language);
        LangSelectAct select = next(first, LangSelectAct.class);
        RecyclerView grid = select.findViewById(R.id.selection_list);
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(2).itemView).isChecked());
        // Adding position 3 and confirming stores "2,3" as a comma-joined string and finishes the
        // selection screen.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        select.findViewById(R.id.button_select_langauge).performClick();
        assertEquals("2,3", new PrefManager(first).getString("LANGUAGE_DEFAULT"));
        assertTrue(select.isFinishing());

        // Resuming FirstAct picks up the new choice and reloads Trending with language "2,3".
        controller.pause().resume();
        waitFor("reloaded", () -> "2,3".equals(TrendingFragment.instance.language) && TrendingFragment.instance.videos.size() > 0);
        // Index 0 is skipped because it is the strip entry of view type 1, not a video with
        // languages.
        for (Video v : TrendingFragment.instance.videos.subList(1, TrendingFragment.instance.videos.size())) {
            assertTrue(v.getVideosLanguages().get(0).getLanguageId() == 2 || v.getVideosLanguages().get(0).getLanguageId() == 3);
        }
    }

    @Test
    public void languageSelectWithNothingLoadedKeepsTheSavedChoice() throws Exception {
        new PrefManager(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "2");
        // With an unreachable address the language list never loads; the loader turning GONE marks
        // the failed request.
        AppPreferences.getInstance().putString("baseUrl", "http://127.0.0.1:1/");
        LangSelectAct select = Robolectric.buildActivity(LangSelectAct.class).setup().get();
        waitFor("request failed", () -> select.findViewById(R.id.mSimpleLoader).getVisibility() == View.GONE);
        // Confirming with nothing loaded keeps the saved "2" and still finishes the screen.
        select.findViewById(R.id.button_select_langauge).performClick();
        assertTrue(select.isFinishing());
        assertEquals("2", new PrefManager(select).getString("LANGUAGE_DEFAULT"));
    }

    /**
     * Opens the More screen from the toolbar, waits for the row to exist, then clicks and returns
     * it. The More rows stay on screen afterwards, so tests can click further rows directly.
     */
    static View more(FirstAct first, int row) throws InterruptedException {
        first.findViewById(R.id.action_more).performClick();
        waitFor("more", () -> first.findViewById(row) != null);
        first.findViewById(row).performClick();
        return first.findViewById(row);
    }

    @Test
    public void statusSaverListsTheStatusesFolder() throws Exception {
        // Of the files in the .Statuses folder on external storage, the jpg and the mp4 are listed
        // and the txt is not.
        File folder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses");
        folder.mkdirs();
        new File(folder, "a.jpg").createNewFile();
        new File(folder, "b.mp4").createNewFile();
        new File(folder, "c.txt").createNewFile();
        FirstAct first = openFromHub();
        more(first, R.id.mRelWAStatus);
        WASocialAppAct saver = next(first, WASocialAppAct.class);
        RecyclerView rv = saver.findViewById(R.id.recyclerViewMedia);
        assertEquals(2, rows(rv));
        new File(folder, "d.gif").createNewFile();
        // A gif added later appears after refresh. The count is read right away without waitFor,
        // so the rescan completes within the refresh call.
        refresh(saver.findViewById(R.id.mSwipeRefreshStatus));
        assertEquals(3, rows(rv));
    }

    @Test
    public void settingsCleanCacheNotificationsVersionAndRows() throws Exception {
        FirstAct first = openFromHub();
        // Waiting for the version first gives the settings screen a loaded version to compare
        // against.
        waitFor("version", () -> !OrientationHelper.getVersion().isEmpty());
        new PrefManager(first).putString("PortraitWatchHistory", "{}");
        // A 2048-byte cache file is shown as "2 kB", that is 2048 / 1024.
        java.nio.file.Files.write(new File(first.getCacheDir(), "x.bin").toPath(), new byte[2048]);
        more(first, R.id.mRelSet);
        SetAct set = next(first, SetAct.class);
        assertEquals("2 kB", ((TextView) set.findViewById(R.id.mTvCacheValue)).getText().toString());
        assertEquals(set.getString(R.string.txt_app_is_up_to_date), ((TextView) set.findViewById(R.id.mTvVersionMessage)).getText().toString());
        // Clean cache empties the cache directory, shown as "0 Bytes", and also clears the
        // "PortraitWatchHistory" preference.
        set.findViewById(R.id.mLinearLayoutCleanCache).performClick();
        assertEquals("0 Bytes", ((TextView) set.findViewById(R.id.mTvCacheValue)).getText().toString());
        assertEquals("", new PrefManager(set).getString("PortraitWatchHistory"));
        // The switch stores notifications as the string "false".
        set.findViewById(R.id.mSwitchButtonNotification).performClick();
        assertEquals("false", new PrefManager(set).getString("notifications"));
        set.findViewById(R.id.mLinLanguagePref).performClick();
        assertEquals(LangSelectAct.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.mLinContactUs).performClick();
        // Contact us starts a chooser whose wrapped SENDTO intent carries app version 1.0 in its
        // text.
        Intent mail = shadowOf(set).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 1.0"));
    }

    @Test
    public void watchHistoryNewestFirstPagedByTen() throws Exception {
        FirstAct first = openFromHub();
        // Twelve videos are added in id order. History shows the latest first, 10 per page, and
        // the last 2 arrive on scroll.
        for (int i = 1; i <= 12; i++) {
            AppHelper.addToWatchHistory(first, video(i, "seen " + i));
        }
        more(first, R.id.mRelWA);
        LastViewVideoAct history = next(first, LastViewVideoAct.class);
        RecyclerView rv = history.findViewById(R.id.recycler_view_watch_history);
        assertEquals(10, rows(rv));
        assertEquals(12, shown(rv).get(0).getId());
        rv.scrollBy(0, 30000);
        waitFor("second page", () -> rows(rv) == 12);
    }

    @Test
    public void moreRowsShareRatePrivacyHelpAndAbout() throws Exception {
        FirstAct first = openFromHub();
        more(first, R.id.mRelShare);
        // Share and help start choosers, so the real intent is read from EXTRA_INTENT.
        Intent share = shadowOf(first).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=daily.videostatus.prank"));
        first.findViewById(R.id.mRelRate).performClick();
        assertEquals("market://details?id=daily.videostatus.prank", shadowOf(first).getNextStartedActivity().getDataString());
        first.findViewById(R.id.mRelPP).performClick();
        assertEquals(first.getString(R.string.policy_privacy_url), shadowOf(first).getNextStartedActivity().getDataString());
        first.findViewById(R.id.mRelHelp).performClick();
        Intent help = shadowOf(first).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The support address is the scheme-specific part of the help intent's data, the part
        // after the scheme.
        assertEquals(first.getString(R.string.mainEmail), help.getData().getSchemeSpecificPart());
        first.findViewById(R.id.mRelDevUs).performClick();
        // next asserts that the About row starts MeDevAct and then builds it.
        next(first, MeDevAct.class);
    }
}
