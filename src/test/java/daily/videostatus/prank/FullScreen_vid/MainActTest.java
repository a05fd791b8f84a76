/*
 * Robolectric tests that drive the FullScreen_vid home screen, Main_act, against a StubServer
 * backend, checking its grid, trending, favourite and download pages, search, menu actions, likes
 * and shares. setUp starts the stub, installs the OkDownload singleton and gives the shadow
 * storage free space, so downloads can run. Static helpers poll while idling the main looper,
 * advance Robolectric's clock, replace the stub with a server that always fails, read a video's
 * record from the stub, and find laid-out cells. Tapping a video opens Vid_display only after a
 * delay, so tests advance the clock about 1600 ms before reading the started intent.
 */
package daily.videostatus.prank.FullScreen_vid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.liulishuo.okdownload.OkDownload;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import daily.videostatus.prank.AppStart;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    /**
     * Started anew in each test; some tests stop it early to make requests fail.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.startForApp();
        // App setup runs after the stub is started and before any screen is launched.
        setUpApp();
        // A device with room on its storage: okdownload checks the free space for a known length.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    static void setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing downloads to external storage needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // setSingletonInstance throws IllegalArgumentException once a singleton is set, which
            // the catch below ignores, so setUpApp can be called before every test.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());
        } catch (IllegalArgumentException alreadySet) {
            // one instance per class loader
        }
    }

    @After
    public void tearDown() {
        // Stopping a stub that a test already stopped is left to StubServer.
        stub.stop();
    }

    /**
     * Polls with a 10 s real-time deadline; each round that finds the condition false checks the
     * deadline, sleeps 20 ms and idles the main looper so posted results are delivered.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's pending network answers arrive. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        // The condition turns true only after 2 s, so this keeps idling the looper for that whole
        // time whatever the app does.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Stops the stub backend; a server that answers every request with status 500 takes its place. */
    static HttpServer answerErrors(StubServer stub) throws IOException {
        // The stub is stopped first, so only the error server is left to answer.
        stub.stop();
        // Port 0 takes a free loopback port, read back below for the proxy port property.
        HttpServer errors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errors.createContext("/", exchange -> {
            // Every request gets status 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        errors.start();
        // The http.proxyPort system property is set to the error server's port.
        System.setProperty("http.proxyPort", String.valueOf(errors.getAddress().getPort()));
        return errors;
    }

    static void idleFor(long millis) {
        // Moves Robolectric's clock forward and runs what falls due, without real waiting; used to
        // pass the app's delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stub backend's record of one video, as its "videos" list answers it. */
    static JsonObject serverVideo(int id) throws Exception {
        // Asks the stub's "videos" endpoint for up to 100 videos with key "k" and scans
        // "video_data" for a matching "video_id"; an absent id fails the test.
        String json = new OkHttpClient().newCall(new Request.Builder().url("http://vid.example/api/videos")
                .post(new FormBody.Builder().add("key", "k").add("limit", "100").build()).build()).execute().body().string();
        for (JsonElement v : new Gson().fromJson(json, JsonObject.class).getAsJsonArray("video_data")) {
            if (v.getAsJsonObject().get("video_id").getAsInt() == id) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + id);
    }

    static RecyclerView.ViewHolder cell(RecyclerView list, int position) {
        // The cell must be scrolled into view and laid out first, or
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    static int openedVideoId(Main_act main) {
        // Takes (and removes) the next started intent, asserts it opens Vid_display and returns
        // its "VideoID" extra, -1 if missing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Vid_display.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("VideoID", -1);
    }

    static Main_act startMain() throws Exception {
        Main_act main = AppStart.launch(Main_act.class);
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        // Waits until the home grid has an adapter and at least one child laid out.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return main;
    }

    @Test
    public void registersOnceAndSwitchesPages() throws Exception {
        Main_act main = startMain();
        // After launch the "VideoStatus" preferences hold LOGIN true and a non-empty UserID.
        assertTrue(main.getSharedPreferences("VideoStatus", 0).getBoolean("LOGIN", false));
        assertFalse(main.getSharedPreferences("VideoStatus", 0).getString("UserID", "").isEmpty());
        shadowOf(main).clickMenuItem(R.id.Privacy_Policy);
        assertEquals("https://policy.example/p/privacy-police.html", shadowOf(main).getNextStartedActivity().getDataString());
        // Both the mail and share actions go through a chooser, so their content is read from its
        // EXTRA_INTENT.
        shadowOf(main).clickMenuItem(R.id.Action_item_two);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Request Video", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(main).clickMenuItem(R.id.Action_item_one);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("id=daily.videostatus.prank"));
        shadowOf(main).clickMenuItem(R.id.Action_item_three);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=daily.videostatus.prank"));
        ViewPager pager = main.findViewById(R.id.viewpager);
        TextView title = main.findViewById(R.id.TextD);
        // Each page switch changes the TextD title: trending shows "Trending", tab 2 "Favourite",
        // history "Download".
        main.findViewById(R.id.lout_trending).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trending", title.getText().toString());
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tablayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Favourite", title.getText().toString());
        main.findViewById(R.id.lout_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download", title.getText().toString());
        // Back from another page returns to page 0 without finishing; a second back on page 0
        // finishes.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePageSurvivesRotation() throws Exception {
        ActivityController<Main_act> screen = Robolectric.buildActivity(Main_act.class).setup();
        // recreate() destroys and rebuilds the activity, as on rotation; the new grid must fill
        // again.
        screen.recreate();
        RecyclerView grid = screen.get().findViewById(R.id.recylerview_video);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    }

    @Test
    public void serverErrorsLeaveHomeAndTrendingWaiting() throws Exception {
        // Every request now gets a 500, so both lists and the search stay without data.
        HttpServer errors = answerErrors(stub);
        Main_act main = AppStart.launch(Main_act.class);
        MaterialSearchView search = main.findViewById(R.id.Search_View);
        search.showSearch();
        ((EditText) ((ViewGroup) search).getChildAt(0)).setText("holi");
        // Two seconds let the failing answers arrive; both progress bars must still show.
        settle();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.proressbar_videoview).getVisibility());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.progressbar_trending).getVisibility());
        // The error server is stopped here only; a failing assertion leaves it running.
        errors.stop(0);
    }

    @Test
    public void homeFiltersByCategoryAndAllAndOpensTheTappedVideo() throws Exception {
        Main_act main = startMain();
        RecyclerView categories = main.findViewById(R.id.recyclervciew_main_category);
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        waitFor(() -> categories.getAdapter() != null);
        // The category list has 6 entries; the one at position 5 narrows the grid to 2 videos,
        // whose second is video 110.
        assertEquals(6, categories.getAdapter().getItemCount());
        cell(categories, 5).itemView.performClick();
        waitFor(() -> grid.getVisibility() == android.view.View.VISIBLE && grid.getAdapter().getItemCount() == 2);
        cell(grid, 1).itemView.performClick();
        assertEquals(110, openedVideoId(main));
        // Category 0 brings back the full list of 10.
        cell(categories, 0).itemView.performClick();
        waitFor(() -> grid.getVisibility() == android.view.View.VISIBLE && grid.getAdapter().getItemCount() == 10);
    }

    @Test
    public void searchShowsMatchesOnHomeOnlyAndBackClosesIt() throws Exception {
        Main_act main = startMain();
        MaterialSearchView search = main.findViewById(R.id.Search_View);
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        EditText box = (EditText) ((ViewGroup) search).getChildAt(0);
        search.showSearch();
        box.setText("holi");
        // "holi" matches one video, 108, which the tap opens after the delay.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        cell(grid, 0).itemView.performClick();
        idleFor(1600);
        assertEquals(108, openedVideoId(main));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Typing "sad" on page 1, then back, returns to page 0 and closes the search, so matches
        // show on home only.
        pager.setCurrentItem(1);
        box.setText("sad");
        idleFor(500);
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(search.isSearchOpen());
        // With the search open on home, back only closes it and leaves the screen running.
        search.showSearch();
        main.onBackPressed();
        assertFalse(search.isSearchOpen());
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingBeforeTheDelayOpensNothing() throws Exception {
        // A watched video is stored first so the download page has a row to tap.
        new VideoDatabase(RuntimeEnvironment.getApplication()).addWatchedVideo("103", "http://vid.example/media/video.mp4", "http://vid.example/media/image.png", "Alone again");
        ActivityController<Main_act> screen = Robolectric.buildActivity(Main_act.class).setup();
        Main_act main = screen.get();
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        RecyclerView trending = main.findViewById(R.id.recylerview_trending_video);
        waitFor(() -> grid.getAdapter() != null && trending.getAdapter() != null);
        cell(grid, 0).itemView.performClick();
        main.findViewById(R.id.lout_trending).performClick();
        cell(trending, 0).itemView.performClick();
        main.findViewById(R.id.lout_history).performClick();
        idleFor(500);
        cell(main.findViewById(R.id.recyclerview_watched_video), 0).itemView.performClick();
        // Each tap above is made without advancing the clock; the screen is destroyed before the
        // delay passes, so no video may open.
        screen.pause().stop().destroy();
        idleFor(1600);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void trendingOpensTheTappedVideo() throws Exception {
        Main_act main = startMain();
        main.findViewById(R.id.lout_trending).performClick();
        RecyclerView trending = main.findViewById(R.id.recylerview_trending_video);
        waitFor(() -> trending.getAdapter() != null);
        // Lets the trending list settle before its third item, video 109, is tapped.
        idleFor(500);
        cell(trending, 2).itemView.performClick();
        idleFor(1600);
        assertEquals(109, openedVideoId(main));
    }

    @Test
    public void likeToggleFavouritePageAndShares() throws Exception {
        Main_act main = startMain();
        VideoDatabase db = new VideoDatabase(main);
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        android.view.View like = cell(grid, 0).itemView.findViewById(R.id.rlout_like);
        // Each tap toggles the like in the database; the third leaves video 101 liked for the
        // favourite page.
        like.performClick();
        assertTrue(db.isLiked("101"));
        like.performClick();
        assertFalse(db.isLiked("101"));
        like.performClick();

        // The server's downloads count is read before sharing; the share must raise it by one.
        int downloads = serverDownloads(101);
        // Sharing first downloads the video, recorded in the database, then offers it through a
        // chooser.
        cell(grid, 0).itemView.findViewById(R.id.lout_share1).performClick();
        waitFor(() -> db.isDownloaded("101"));
        idleFor(500);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.Fullscreenvideostatus.external_files", shared.getAuthority());
        // The shared file lies in "Full Screen Video Status" as "101VID.mp4", the id followed by
        // "VID.mp4".
        File sharedFile = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/" + shared.getLastPathSegment());
        assertEquals("101VID.mp4", sharedFile.getName());
        assertEquals(4307, sharedFile.length());
        waitFor(() -> serverDownloads(101) == downloads + 1);

        main.findViewById(R.id.lout_favourite).performClick();
        idleFor(1000);
        RecyclerView liked = main.findViewById(R.id.recylerview__favirate_video);
        // The favourite page lists only the liked video; its share uses a different provider
        // authority than the home grid.
        assertEquals(1, liked.getAdapter().getItemCount());
        cell(liked, 0).itemView.findViewById(R.id.lout_share1).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        shared = ((Intent) shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.videostatus.external_files", shared.getAuthority());
        // Unliking from the favourite page empties it and shows the no-data view.
        cell(liked, 0).itemView.findViewById(R.id.rlout_like).performClick();
        assertFalse(db.isLiked("101"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.rlout_no_data_found).getVisibility());
    }

    @Test
    public void sharesThatFailRecordAndShareNothing() throws Exception {
        Main_act main = startMain();
        RecyclerView grid = main.findViewById(R.id.recylerview_video);
        RecyclerView trending = main.findViewById(R.id.recylerview_trending_video);
        // One liked video gives the favourite page a row to share from.
        cell(grid, 0).itemView.findViewById(R.id.rlout_like).performClick();
        waitFor(() -> trending.getAdapter() != null);
        // With the stub stopped, every download in the shares below fails.
        stub.stop();
        shareFails(main, cell(grid, 1));
        main.findViewById(R.id.lout_trending).performClick();
        shareFails(main, cell(trending, 0));
        main.findViewById(R.id.lout_favourite).performClick();
        idleFor(1000);
        shareFails(main, cell(main.findViewById(R.id.recylerview__favirate_video), 0));
        // No failed share may be recorded as a download.
        assertEquals(0, new VideoDatabase(main).getDownloadedVideos().size());
    }

    /** Taps the cell's share, waits for its download to end and checks that nothing was shared. */
    private static void shareFails(Main_act main, RecyclerView.ViewHolder cell) throws InterruptedException {
        // The dialog shown before the tap is kept, so the wait can tell a new dialog from it.
        Dialog before = ShadowDialog.getLatestDialog();
        cell.itemView.findViewById(R.id.lout_share1).performClick();
        // Waits for a new dialog that has been closed again, which marks the end of the download
        // attempt.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    static int serverDownloads(int id) {
        try {
            // Checked exceptions become AssertionError so this can be called inside a
            // BooleanSupplier lambda.
            return serverVideo(id).get("downloads").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadPageShowsBothListsAndOpensTheTappedItems() throws Exception {
        Main_act main = startMain();
        main.findViewById(R.id.lout_history).performClick();
        idleFor(1000);
        ViewGroup page = (ViewGroup) main.findViewById(R.id.rlout_data).getParent();
        // With no watched or downloaded videos, the page shows its no-data view.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.rlout_no_data_found).getVisibility());
        VideoDatabase db = new VideoDatabase(main);
        db.addWatchedVideo("103", "http://vid.example/media/video.mp4", "http://vid.example/media/image.png", "Alone again");
        db.addWatchedVideo("105", "http://vid.example/media/video.mp4", "http://vid.example/media/image.png", "Monday morning");
        db.addDownloadedVideo("107", "http://vid.example/media/video.mp4", "http://vid.example/media/image.png", "Diwali lights");
        db.addDownloadedVideo("108", "http://vid.example/media/video.mp4", "http://vid.example/media/image.png", "Holi colours");
        // Going home and back to history reloads the page, so the rows added to the database
        // appear.
        main.findViewById(R.id.lout_home).performClick();
        idleFor(1000);
        main.findViewById(R.id.lout_history).performClick();
        idleFor(1000);
        assertEquals(android.view.View.GONE, page.findViewById(R.id.rlout_no_data_found).getVisibility());
        // Position 1 of each list is the second row added: watched video 105 and downloaded video
        // 108.
        cell(page.findViewById(R.id.recyclerview_watched_video), 1).itemView.performClick();
        idleFor(1600);
        assertEquals(105, openedVideoId(main));
        cell(page.findViewById(R.id.recyclerview_download_video), 1).itemView.performClick();
        idleFor(1600);
        assertEquals(108, openedVideoId(main));
    }
}
