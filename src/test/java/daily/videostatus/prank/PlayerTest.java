/*
 * Tests the video screens Play_act and Dsply_act against the stub backend. Setup grants storage
 * writing, starts okdownload's provider and gives external storage free space, so that saves can
 * run. A screen starts playback once prepare calls the prepared listener held by the platform
 * VideoView's shadow. Shared helpers check the 15-second coin reward and a save into "Full
 * Screen". The tests also cover leaving by back or through the lifecycle, saves from both screens,
 * failed and unpermitted saves, and how the progress ring draws.
 */
package daily.videostatus.prank;

import static daily.videostatus.prank.VideoScreensTest.grid;
import static daily.videostatus.prank.VideoScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import stubbackend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The first Hindi thumbnail carries this URL. The saved file is compared against
     * media/video.mp4 under StubServer.DIR.
     */
    static final String VIDEO = "http://videocontent.example/media/video.mp4";
    /**
     * Started before and stopped after each test.
     */
    StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.startForApp();
        // Granted here so that Save goes ahead; saveWithoutTheStorageGrantAsksAndSavesNothing
        // denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host starts the manifest's providers only when asked for them.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // A device with room on its storage: okdownload checks the free space for a known length.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** The platform player inside the screen's video view, prepared by its shadow. */
    static VideoView prepare(Activity player) {
        // The exomedia widget holds the platform VideoView as its first child. Invoking the
        // listener kept by the shadow runs the screen's own prepared handling, with null as the
        // MediaPlayer.
        VideoView video = (VideoView) ((com.devbrackets.android.exomedia.ui.widget.VideoView) player.findViewById(R.id.video_show)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    static void assertRewardAfter15s(Activity player) {
        // Sixteen seconds is one second past the 15-second mark, so the reward has been paid. The
        // reward shows as a toast, a full ring, 10 points, a video count of 1, and 10 stored under
        // "reward_coins".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((CircleProgressBar) player.findViewById(R.id.mPointProgreesbar)).getProgress());
        assertEquals("10", AppHelper.getPoints());
        assertEquals("1", AppHelper.getVideoCount());
        assertEquals(10, new PrefsHelper(player).getInt("reward_coins", 0));
    }

    static void assertSavesToFullScreen(Activity player) throws InterruptedException {
        player.findViewById(R.id.Save).performClick();
        // The 1.5-second idle runs the delayed main-thread work that follows the tap. Because the
        // download runs off the main thread, waitFor then polls for the completion toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Full Screen").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file must appear in "Full Screen", named with the ".txtVID.mp4" suffix and
        // matching the served file byte for byte.
        assertTrue(saved[0].getName().endsWith(".txtVID.mp4"));
        long length = new File(StubServer.DIR, "media/video.mp4").length();
        assertEquals(length, saved[0].length());
        String full = Util.humanReadableBytes(length, true);
        // Only the total is fixed: with the main looper paused, okdownload may finish before its "info ready"
        // callback runs, and then counts the bytes twice in the offset it reports.
        assertTrue(((TextView) player.findViewById(R.id.txt_download_status_play)).getText().toString().endsWith("/" + full));
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.download_progressbar_play)).getProgress());
        assertEquals(View.GONE, player.findViewById(R.id.rlout_download_progress_play).getVisibility());
        // A completed save also records the URL as downloaded in DatabaseHelper.
        assertTrue(new DatabaseHelper(player).isDownloaded(VIDEO));
    }

    @Test
    public void aTappedThumbnailPlaysAndPaysTenCoinsAfter15s() throws Exception {
        Video_act videos = Robolectric.buildActivity(Video_act.class).setup().get();
        // Rows in the first page's recycler are the thumbnails, and tapping one starts the player
        // with the URL as the "video" extra.
        RecyclerView hindi = grid(videos, R.id.view_pager, 0, R.id.recylerview);
        hindi.getChildAt(0).findViewById(R.id.urlimg).performClick();
        Intent next = shadowOf(videos).getNextStartedActivity();
        assertEquals(VIDEO, next.getStringExtra("video"));

        Play_act player = Robolectric.buildActivity(Play_act.class, next).setup().get();
        VideoView video = prepare(player);
        assertEquals(VIDEO, shadowOf(video).getVideoURIString());
        // START means the screen began playback as soon as it was prepared.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertRewardAfter15s(player);
    }

    @Test
    public void backStopsTheVideoAndTheCoinTimer() {
        Play_act player = Robolectric.buildActivity(Play_act.class, new Intent().putExtra("video", VIDEO)).setup().get();
        VideoView video = prepare(player);
        // Five seconds play, back is pressed, and then 15 more seconds pass. That takes the clock
        // beyond the reward time, yet no coins are paid and the video is left paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals("0", AppHelper.getPoints());
        assertTrue(player.isFinishing());
    }

    @Test
    public void saveDownloadsTheVideoIntoFullScreen() throws Exception {
        Play_act player = Robolectric.buildActivity(Play_act.class, new Intent().putExtra("video", VIDEO)).setup().get();
        assertSavesToFullScreen(player);
    }

    @Test
    public void displayPlaysPaysAndSavesTheGivenVideo() throws Exception {
        Dsply_act player = Robolectric.buildActivity(Dsply_act.class, new Intent().putExtra("video_id", VIDEO)).setup().get();
        prepare(player);
        assertRewardAfter15s(player);
        assertSavesToFullScreen(player);
    }

    /** Play_act and Dsply_act, each playing {@code url}. */
    static Activity[] players(String url) {
        // Play_act reads the URL from "video" and Dsply_act reads it from "video_id", so each
        // screen is built with its own extra.
        return new Activity[] {Robolectric.buildActivity(Play_act.class, new Intent().putExtra("video", url)).setup().get(),
                Robolectric.buildActivity(Dsply_act.class, new Intent().putExtra("video_id", url)).setup().get()};
    }

    /** Taps Save and waits for the toast that ends the save. */
    static String save(Activity player) throws InterruptedException {
        // The toast count is taken before the tap, so any new toast ends the wait, whether it says
        // the save completed or failed.
        int shown = ShadowToast.shownToastCount();
        player.findViewById(R.id.Save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesFromTwoScreensKeepTwoFilesAndAFailedSaveIsNotRecorded() throws Exception {
        // Saving the same URL from both screens leaves two files, so the second save does not
        // replace the first.
        for (Activity player : players(VIDEO)) {
            assertEquals("Download Complete", save(player));
        }
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Full Screen").listFiles().length);
        // The stub serves no file at this path, so each save fails and DatabaseHelper keeps no
        // record of the URL.
        String missing = "http://videocontent.example/media/missing.mp4";
        for (Activity player : players(missing)) {
            assertEquals("Download Failed", save(player));
            assertFalse(new DatabaseHelper(player).isDownloaded(missing));
        }
    }

    @Test
    public void saveWithoutTheStorageGrantAsksAndSavesNothing() {
        // With the write grant denied, each screen asks for it and leaves the download progress
        // row hidden.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Activity player : players(VIDEO)) {
            player.findViewById(R.id.Save).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(View.GONE, player.findViewById(R.id.rlout_download_progress_play).getVisibility());
        }
    }

    @Test
    public void leavingOtherThanByBackStopsTheCoinTimer() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Play_act.class, Dsply_act.class)) {
            org.robolectric.android.controller.ActivityController<? extends Activity> player = Robolectric.buildActivity(screen,
                    new Intent().putExtra("video", VIDEO).putExtra("video_id", VIDEO)).setup();
            prepare(player.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Pausing, stopping and destroying after 5 seconds, then letting 15 more pass, must
            // leave the points at 0 for both screens.
            player.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("0", AppHelper.getPoints());
    }

    @Test
    public void theRingTakesANewStrokeWidthAfterLayout() {
        Play_act player = Robolectric.buildActivity(Play_act.class, new Intent().putExtra("video", VIDEO)).setup().get();
        CircleProgressBar ring = player.findViewById(R.id.mPointProgreesbar);
        ring.setStyle(2); // a ring
        ring.layout(0, 0, 100, 100);
        // The width is set twice after layout has fixed the ring's size, and the drawing must
        // reflect it.
        ring.setProgressStrokeWidth(10);
        ring.setProgressStrokeWidth(10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        // The second arc drawn on the canvas is the one checked: its oval is inset by 10 / 2 = 5
        // and its paint keeps the width of 10.
        ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(canvas).getDrawnArc(1);
        assertEquals(5f, arc.oval.left, 0f); // half the stroke inside the view's edge
        assertEquals(10f, arc.paint.getStrokeWidth(), 0f);
    }
}
