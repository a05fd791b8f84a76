/*
 * Robolectric tests that drive the FullScreen_Ji player screens (landscape detail, portrait list,
 * full screen) against a local StubServer. setUp starts a fresh stub for each test and points the
 * app's video and image base URLs at it, so every download and counter update hits that server.
 * Tests open LandscapeVideoAct, PortraitsVideoAct or FullSVideoAct with intents built by
 * ApiClient.buildVideoIntent from the Gson-built sample videos. They check the views, stored
 * preferences, FavoriteStore and DownloadedVideoStore contents, reward points, toasts and started
 * share intents. Background work is awaited by polling while the main looper is idled, and reward
 * timers are advanced on Robolectric's clock instead of real time.
 */
package daily.videostatus.prank.FullScreen_Ji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import daily.videostatus.prank.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.jzvideoCustom.JZVideoPlayerStandard;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FirstAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FullSVideoAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LandscapeVideoAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.PortraitsVideoAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.TrendingFragment;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.VideoDetailFragment;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

/** The FullScreen_Ji players: landscape detail with related videos, portrait list, full screen. */
@RunWith(RobolectricTestRunner.class)
public class JiPlayerTest {

    /**
     * The Robolectric application, used for permissions, stores and string resources.
     */
    private Application app;
    /**
     * A new stub backend per test, so counters such as views and likes start from the stub's own
     * values each time.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = StubServer.startForApp();
        // The stub must be started before this, since all three base URLs are built from its
        // address.
        AppPreferences.getInstance().putString("baseUrl", stub.baseUrl());
        // Videos and images both resolve under "media/": a sample video's url "video.mp4" becomes
        // the stub's ".../media/video.mp4", which the first test checks on the portrait player.
        AppPreferences.getInstance().putString("baseUrlVideo", stub.baseUrl() + "media/");
        AppPreferences.getInstance().putString("baseUrlImage", stub.baseUrl() + "media/");
        // FileProvider keeps the first test's external storage root; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible and is read with a null
        // instance.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Stopping here frees the stub before the next test starts its own.
        stub.stop();
    }

    /**
     * Builds a Video through Gson so its nested category and language tables are filled as the app
     * would parse them. Every sample has likes 4, views 9, share 2 and downloads 1; the like tests
     * expect "5" after liking and "4" after unliking because of that likes value.
     */
    private static Video video(int id, String title) {
        return new Gson().fromJson("{\"id\":" + id + ",\"media_id\":" + id + ",\"title\":\"" + title + "\",\"likes\":4,"
                + "\"views\":9,\"share\":2,\"downloads\":1,\"url\":\"video.mp4\",\"type\":\"video/mp4\","
                + "\"mediaTable\":{\"url\":\"image.png\"},\"videosCategories\":[{\"categoryId\":3,\"categoryTable\":{\"id\":3,\"title\":\"Love\"}}],"
                + "\"videosLanguages\":[{\"languageId\":0,\"languageTable\":{\"id\":1,\"language\":\"Hindi\"}}]}", Video.class);
    }

    /**
     * Returns a new mutable list on each call, so a test may insert into it. "Love/Song" with id 7
     * is saved on disk as "Love_Song_7.mp4": the slash becomes an underscore and the id is
     * appended.
     */
    private static List<Video> videos() {
        List<Video> videos = new ArrayList<>();
        videos.add(video(7, "Love/Song"));
        videos.add(video(8, "Rain"));
        return videos;
    }

    /**
     * Reads one counter of a video straight from the stub's "video?id=" answer, under its "data"
     * object; comparing a read before and after an action shows what the app reported to the
     * server.
     */
    private int serverCount(int id, String key) throws Exception {
        try (java.io.InputStream in = new java.net.URL(stub.baseUrl() + "video?id=" + id).openStream()) {
            String json = new String(in.readAllBytes(), "UTF-8");
            return new Gson().fromJson(json, com.google.gson.JsonObject.class).getAsJsonObject("data").get(key).getAsInt();
        }
    }

    /**
     * Polls up to 600 times with 25 ms sleeps, about 15 s of real time, idling the main looper
     * each round so callbacks posted by background threads run. A condition that is already true
     * returns at once; one still false after the last round fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * setup() runs create, start and resume, so the detail fragment and its player exist on
     * return.
     */
    private ActivityController<LandscapeVideoAct> openLandscape(Intent intent) {
        intent.putExtra("FROM", "Trending");
        return Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup();
    }

    /**
     * The landscape screen hosts its VideoDetailFragment in mFrameLayout.
     */
    private static VideoDetailFragment detail(LandscapeVideoAct act) {
        return (VideoDetailFragment) act.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the second row (adapter position 1) of the home screen's first tab, so the tests below
     * expect position 1 back in results.
     */
    private static View trendingRow(FirstAct first) throws Exception {
        RecyclerView trending = JiHomeTest.tab(first, 0, R.id.recycler_fragment);
        return trending.findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void aVideoOpenedFromTrendingPlaysInBothOrientations() throws Exception {
        // Both storage permissions are granted before the hub opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrientationHelper.setTutorialShown(true);
        FirstAct first = JiHomeTest.openFromHub();
        View row = trendingRow(first);
        String title = text(row, R.id.mTextViewImageItemTitle);
        row.findViewById(R.id.mImageViewImageItemImage).performClick();
        PortraitsVideoAct portrait = JiHomeTest.next(first, PortraitsVideoAct.class);
        RecyclerView list = portrait.findViewById(R.id.recyclerVideos);
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped row was position 1, so the portrait list shows that same video at position 1.
        JZVideoPlayerStandard player = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.videoPlayer);
        assertTrue(player.getCurrentUrl().toString().endsWith("/media/video.mp4"));
        assertEquals(title, text(portrait, R.id.txtTitle));

        first.findViewById(R.id.action_landscape).performClick();
        // Switching orientation rebuilds the home pager asynchronously; the rows are read again
        // only once the new pager reports "landscape".
        JiHomeTest.waitFor("landscape", () -> JiHomeTest.pager(first) != null && JiHomeTest.pager(first).orientation.equals("landscape"));
        row = trendingRow(first);
        title = text(row, R.id.mTextViewImageItemTitle);
        // The views count is read before the tap; the result returned on back must carry one more
        // view, so opening the video counts exactly one view.
        int views = TrendingFragment.instance.videos.get(1).getViews();
        row.findViewById(R.id.mImageViewImageItemImage).performClick();
        LandscapeVideoAct act = JiHomeTest.next(first, LandscapeVideoAct.class);
        VideoDetailFragment fragment = detail(act);
        View root = fragment.getView();
        assertEquals(title, text(root, R.id.text_view_fragement_video_title));
        assertNotNull(fragment.player);
        assertEquals(fragment.player, ((PlayerView) root.findViewById(R.id.video_view)).getPlayer());
        // Opening in landscape records the title in the "LandscapeWatchHistory" preference.
        assertTrue(new PrefManager(app).getString("LandscapeWatchHistory").contains(title));

        act.onBackPressed();
        Intent result = shadowOf(act).getResultIntent();
        // The result names the list position that was opened (1) and carries the updated video
        // under the key "MODEl".
        assertEquals(1, result.getIntExtra("position", -1));
        assertEquals(views + 1, ((Video) result.getSerializableExtra("MODEl")).getViews());
    }

    @Test
    public void fifteenSecondsOfPlaybackPayTenCoinsOnceAndAGoneFragmentNothing() throws Exception {
        OrientationHelper.setOrientation("landscape");
        ActivityController<LandscapeVideoAct> controller = openLandscape(ApiClient.buildVideoIntent(app, videos(), 0));
        // rewardTimer is static on VideoDetailFragment; the wait ensures the timer exists before
        // the clock is advanced.
        waitFor(() -> VideoDetailFragment.rewardTimer != null);
        // Advances Robolectric's clock 16 s, past the fifteen seconds of playback, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("10", AppHelper.getPoints());
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());

        // After pause and resume another 16 s must not pay again: the reward is paid once per
        // video.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("10", AppHelper.getPoints());

        ActivityController<LandscapeVideoAct> second = openLandscape(ApiClient.buildVideoIntent(app, videos(), 1));
        // The second screen opens at index 1 and waits for both its player and a reward timer
        // before leaving.
        waitFor(() -> detail(second.get()).player != null && VideoDetailFragment.rewardTimer != null);
        second.get().onBackPressed();
        // The screen is backed out and destroyed before 15 s pass, so its timer must pay nothing.
        second.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("10", AppHelper.getPoints());
    }

    @Test
    public void relatedVideosLoadPageByPagePreviewWhileHeldAndPlayInPlace() throws Exception {
        OrientationHelper.setOrientation("landscape");
        LandscapeVideoAct act = openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get();
        RecyclerView related = act.findViewById(R.id.mRecyclerViewStatusLoadMore);
        // The related list first shows one page of 10 items.
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 10);
        // A large scroll reaches the end of the list, which requests the next page; the wait then
        // expects more than 10 items.
        related.scrollBy(0, 100000);
        waitFor(() -> related.getAdapter().getItemCount() > 10);

        related.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = related.getLayoutManager().findViewByPosition(0);
        String first = text(row, R.id.mTextViewImageItemTitle);
        View thumb = row.findViewById(R.id.mImageViewImageItemImage);
        // A long press shows a preview with the row's title and a player attached, found through
        // the activity's own window.
        thumb.performLongClick();
        assertEquals(first, text(act.getWindow().getDecorView(), R.id.text_view_view_dialog_title));
        assertNotNull(((PlayerView) act.findViewById(R.id.video_view_dialog_image)).getPlayer());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the thumbnail ends the preview, after which its title view is no longer
        // in the window.
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertNull(act.findViewById(R.id.text_view_view_dialog_title));

        // A plain click plays the row in place: the detail fragment now shows the tapped row's
        // title.
        thumb.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, text(detail(act).getView(), R.id.text_view_fragement_video_title));
    }

    @Test
    public void fromDownloadsOnlyShareAndDownloadFromFavoritesTheServerCounts() throws Exception {
        OrientationHelper.setOrientation("landscape");
        // Opening with "FromDownload" set to "Yes" hides the full option row and shows only the
        // share and download row.
        Intent intent = ApiClient.buildVideoIntent(app, videos(), 1).putExtra("FromDownload", "Yes");
        View root = detail(Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup().get()).getView();
        assertEquals(View.GONE, root.findViewById(R.id.mRelAllOption).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mRelShareDownload).getVisibility());

        new FavoriteStore(app).saveVideos(videos());
        // The likes are read from the stub before opening, to compare with what the screen later
        // shows.
        String likes = String.valueOf(serverCount(8, "likes"));
        // Opened from favourites with the video (id 8) passed as "Video", the screen shows all
        // options and refreshes its likes from the server.
        intent = ApiClient.buildVideoIntent(app, videos(), 1).putExtra("FromFav", "Yes").putExtra("Video", video(8, "Rain"));
        View fav = detail(Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup().get()).getView();
        assertEquals(View.VISIBLE, fav.findViewById(R.id.mRelAllOption).getVisibility());
        waitFor(() -> text(fav, R.id.text_view_reaction_count).equals(likes));
        // Rain is the second saved favourite, so index 1 of the store must now hold the server's
        // likes too.
        assertEquals(likes, String.valueOf(new FavoriteStore(app).getVideos().get(1).getLikes()));
    }

    @Test
    public void likeStoresThePlayableVideoAndUnlikeRemovesIt() {
        OrientationHelper.setOrientation("landscape");
        View root = detail(openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get()).getView();
        // Liking stores the video with its url and type, so it stays playable from favourites, and
        // raises the shown count from 4 to 5.
        root.findViewById(R.id.btn_fav_video).performClick();
        List<Video> favorites = new FavoriteStore(app).getVideos();
        assertEquals(1, favorites.size());
        assertEquals("video.mp4", favorites.get(0).getUrl());
        assertEquals("video/mp4", favorites.get(0).getType());
        assertEquals("5", text(root, R.id.text_view_reaction_count));

        // A second click removes it from the store and shows 4 again.
        root.findViewById(R.id.btn_fav_video).performClick();
        assertTrue(new FavoriteStore(app).getVideos().isEmpty());
        assertEquals("4", text(root, R.id.text_view_reaction_count));
    }

    @Test
    public void downloadSavesTheFileUnderItsTitleAndId() throws Exception {
        OrientationHelper.setOrientation("landscape");
        View root = detail(openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get()).getView();
        root.findViewById(R.id.rel_download).performClick();
        // The expected path joins the external storage root, the "StatusVideos" folder and the
        // name built from title and id.
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Love_Song_7.mp4");
        // The file's length is checked only after the store has an entry, so the write is complete
        // by then.
        waitFor(() -> !new DownloadedVideoStore(app).getVideos().isEmpty());
        // 4307 is the length expected of the stub's video; the portrait download test and
        // MainActTest check the same value.
        assertEquals(4307, file.length());
        Video stored = new DownloadedVideoStore(app).getVideos().get(0);
        assertEquals(file.getAbsolutePath(), stored.getLocal());
        assertEquals("video/mp4", stored.getType());
        assertEquals(app.getString(R.string.images_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadWithNoBytesKeepsNoFileAndABadAddressStillSharesTheSavedCopy() throws Exception {
        OrientationHelper.setOrientation("landscape");
        // Port 0 lets the system choose a free port; the server is read back for the URL below.
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends a 200 answer with no body, so the download gets no bytes.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Only video downloads are redirected to the empty server; other stub URLs are unchanged.
        AppPreferences.getInstance().putString("baseUrlVideo", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        View root = detail(openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get()).getView();
        root.findViewById(R.id.rel_download).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        empty.stop(0);
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Love_Song_7.mp4");
        // A failed download must leave neither a file nor an entry in the downloaded store.
        assertTrue(!file.exists() && new DownloadedVideoStore(app).getVideos().isEmpty());

        // A 16-byte copy is placed where the download would save it, then the video base URL is
        // cleared.
        java.nio.file.Files.write(file.toPath(), new byte[16]);
        AppPreferences.getInstance().putString("baseUrlVideo", "");
        LandscapeVideoAct act = openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get();
        detail(act).getView().findViewById(R.id.iv_share_whatsapp).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // The share still starts an intent for the target package, using the copy already on disk.
        assertEquals("com.whatsapp", shadowOf(act).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareSendsTheFileToTheAppOrSaysItIsMissing() throws Exception {
        OrientationHelper.setOrientation("landscape");
        LandscapeVideoAct act = openLandscape(ApiClient.buildVideoIntent(app, videos(), 0)).get();
        // With checkActivities on, starting an intent that no installed app resolves fails, so the
        // share shows the "not installed" toast instead.
        shadowOf(app).checkActivities(true);
        View root = detail(act).getView();
        root.findViewById(R.id.iv_share_whatsapp).performClick();
        waitFor(() -> app.getString(R.string.whatsapp_not_installed).equals(ShadowToast.getTextOfLatestToast()));

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Registers an activity that answers ACTION_SEND of video/mp4 for the share target
        // package, so the second tap can start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setPackage("com.whatsapp").setType("video/mp4"), whatsapp);
        root.findViewById(R.id.iv_share_whatsapp).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent sent = shadowOf(act).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content Uri from the app's provider authority, with a path ending
        // in the saved file's name.
        assertEquals("daily.videostatus.prank.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Love_Song_7.mp4"));
    }

    @Test
    public void portraitListReportsEachVideoOncePaysTheCoinRingAndReturnsTheList() throws Exception {
        OrientationHelper.setOrientation("portrait");
        List<Video> videos = videos();
        // Moon is inserted first, so the portrait list opens on it; the list holds four videos.
        videos.add(0, video(1, "Moon"));
        videos.add(video(3, "Diwali"));
        // Moon's server views are read before opening, to prove exactly one view is reported.
        int views = serverCount(1, "views");
        PortraitsVideoAct act = Robolectric.buildActivity(PortraitsVideoAct.class, ApiClient.buildVideoIntent(app, videos, 0)).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerVideos);
        waitFor(() -> new PrefManager(app).getString("PortraitWatchHistory").contains("Moon"));
        // Small scrolls back and forth rebind the visible row; the count must still rise by only
        // one.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 1);
            list.scrollBy(0, -1);
        }
        // Gives any extra view report time to reach the stub before the count is read.
        Thread.sleep(300);
        assertEquals(views + 1, serverCount(1, "views"));
        View row = list.getLayoutManager().findViewByPosition(0);
        JZVideoPlayerStandard player = row.findViewById(R.id.videoPlayer);
        assertEquals("4", text(row, R.id.text_view_reaction_count));

        // The state is set by hand, since no real playback runs; setProgressAndText then acts as a
        // playing player would.
        player.currentState = JZVideoPlayerStandard.CURRENT_STATE_PLAYING;
        // The arguments are progress percent, position and duration in ms. At a 9 s position no
        // points are paid; after the 10 s and 12 s updates the total is 10, and only 10.
        player.setProgressAndText(30, 9000, 30000);
        assertEquals("0", AppHelper.getPoints());
        player.setProgressAndText(35, 10000, 30000);
        player.setProgressAndText(40, 12000, 30000);
        assertEquals("10", AppHelper.getPoints());

        // The player is registered as the current one; scrolling its row away must release it, so
        // none is current afterwards.
        cn.jzvd.JZVideoPlayerManager.setFirstFloor(player);
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cn.jzvd.JZVideoPlayerManager.getCurrentJzvd());

        row.findViewById(R.id.btn_share_video).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        // The share goes out through a chooser; its inner intent carries the video/mp4 file saved
        // as "Moon_1.mp4".
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Moon_1.mp4"));

        act.onBackPressed();
        // Going back returns the whole list under "ArrayVideo", all four videos.
        List<?> back = (List<?>) shadowOf(act).getResultIntent().getSerializableExtra("ArrayVideo");
        assertEquals(4, back.size());
    }

    /** The portrait player on four videos, Love/Song first: too many for the list to page. */
    private RecyclerView portraitList() {
        // The portrait layout setting is made before the screen is built.
        OrientationHelper.setOrientation("portrait");
        List<Video> videos = videos();
        videos.add(video(1, "Moon"));
        videos.add(video(3, "Diwali"));
        PortraitsVideoAct act = Robolectric.buildActivity(PortraitsVideoAct.class, ApiClient.buildVideoIntent(app, videos, 0)).setup().get();
        // Idling lets the list bind its first rows before callers look for view holders.
        shadowOf(Looper.getMainLooper()).idle();
        return act.findViewById(R.id.recyclerVideos);
    }

    @Test
    public void portraitLikeStaysLikedWhenItsRowIsBoundAgain() {
        RecyclerView list = portraitList();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The like raises the row's count from 4 to 5.
        row.itemView.findViewById(R.id.btn_fav_video).performClick();
        assertEquals("5", text(row.itemView, R.id.text_view_reaction_count));
        // as when the row scrolls out of sight and back
        list.getAdapter().bindViewHolder(row, 0);
        // After rebinding, the same button must unlike: the store empties and the count returns to
        // 4.
        row.itemView.findViewById(R.id.btn_fav_video).performClick();
        assertTrue(new FavoriteStore(app).getVideos().isEmpty());
        assertEquals("4", text(row.itemView, R.id.text_view_reaction_count));
    }

    @Test
    public void portraitDownloadWritesAgainAPartLeftByAFailedOne() throws Exception {
        File part = new File(Environment.getExternalStorageDirectory(), "StatusVideos/Love_Song_7.mp4");
        // The folder may not exist yet, and Files.write does not create parent folders.
        part.getParentFile().mkdirs();
        // A 100-byte partial file sits where the download will save Love/Song.
        java.nio.file.Files.write(part.toPath(), new byte[100]);
        RecyclerView list = portraitList();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_download_video).performClick();
        waitFor(() -> !new DownloadedVideoStore(app).getVideos().isEmpty());
        // The download writes the file again in full instead of keeping the shorter part.
        assertEquals(4307, part.length());
    }

    @Test
    public void fullScreenPlayerPlaysTheUrl() {
        Intent intent = new Intent(app, FullSVideoAct.class)
                .putExtra("video", stub.baseUrl() + "media/video.mp4").putExtra("duration", "0");
        FullSVideoAct act = Robolectric.buildActivity(FullSVideoAct.class, intent).setup().get();
        assertNotNull(((PlayerView) act.findViewById(R.id.video_view)).getPlayer());
        // A click on the controller closes the screen.
        act.findViewById(R.id.exo_controller).performClick();
        assertTrue(act.isFinishing());
    }
}
