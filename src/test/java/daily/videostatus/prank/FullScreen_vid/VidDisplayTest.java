/*
 * These Robolectric tests drive the full-screen player Vid_display against a StubServer backend.
 * Each test starts Main_act through MainActTest helpers, taps a Home grid cell, builds Vid_display
 * from the intent that tap started, and fires the platform VideoView's prepared listener by hand
 * so playback begins. They cover the coin reward paid after about fifteen seconds of play, back
 * and destroy cancelling that reward, saving with and without the storage permission, switching
 * videos from the recommended row, and server errors. The stub is started before each test and
 * stopped after it, and `playing` keeps the controller of the last opened player.
 */
package daily.videostatus.prank.FullScreen_vid;

import static daily.videostatus.prank.FullScreen_vid.MainActTest.cell;
import static daily.videostatus.prank.FullScreen_vid.MainActTest.idleFor;
import static daily.videostatus.prank.FullScreen_vid.MainActTest.serverDownloads;
import static daily.videostatus.prank.FullScreen_vid.MainActTest.serverVideo;
import static daily.videostatus.prank.FullScreen_vid.MainActTest.startMain;
import static daily.videostatus.prank.FullScreen_vid.MainActTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import daily.videostatus.prank.AppHelper;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;
import daily.videostatus.prank.PrefsHelper;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VidDisplayTest {
    private StubServer stub;
    /**
     * Overwritten by every call to play, so after a second play it refers to the second player,
     * which is the one backOrDestroyStopsTheTimer destroys.
     */
    private ActivityController<Vid_display> playing;

    @Before
    public void setUp() throws Exception {
        // The stub is started first, so it is already running when MainActTest.setUpApp runs.
        stub = StubServer.startForApp();
        MainActTest.setUpApp();
        // A device with room on its storage: okdownload checks the free space for a known length.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Opens grid cell 1 of Home (video 102) and lets the player report it prepared. */
    private Vid_display play(Main_act main) {
        // Cell index 1 of the Home grid holds video 102, which the later database and server
        // checks use by id.
        cell(main.findViewById(R.id.recylerview_video), 1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        playing = Robolectric.buildActivity(Vid_display.class, intent).setup();
        Vid_display player = playing.get();
        // The video_view layout is a ViewGroup whose first child is the platform VideoView, and
        // only that child exposes a shadow with the URI and the listeners.
        android.widget.VideoView platform = (android.widget.VideoView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0);
        assertEquals("http://vid.example/media/video.mp4", shadowOf(platform).getVideoURIString());
        // Calling the prepared listener directly is the only thing that starts playback here; the
        // START state then shows that the listener called start().
        shadowOf(platform).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(platform).getCurrentVideoState());
        return player;
    }

    @Test
    public void playsRecordsOnceReportsAndPaysAfterFifteenSeconds() throws Exception {
        Main_act main = startMain();
        // Points are read before playback, so the later check is a delta of exactly 10 and not an
        // absolute total.
        int points = Integer.parseInt(AppHelper.getPoints());
        // The server's view count before playing is what the first child of the expandable list
        // shows, and it must grow by one once the view is reported.
        int views = viewsOf(102);
        Vid_display player = play(main);
        assertEquals("Rain and you", ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(String.valueOf(views), ((android.widget.ExpandableListView) player.findViewById(R.id.expendable_list)).getExpandableListAdapter().getChild(0, 0));
        // At 14 s no reward toast may exist yet, but it must exist at 15.5 s, so the payout falls
        // between those two clock times after prepare.
        idleFor(14000);
        assertNotEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(points + 10, Integer.parseInt(AppHelper.getPoints()));
        assertEquals(10, new PrefsHelper(player).getInt("reward_coins", 0));
        // The view report reaches the server asynchronously, so the test polls instead of
        // asserting at once.
        waitFor(() -> viewsOf(102) == views + 1);
        // Playing video 102 a second time must not add a second watched record.
        play(main);
        assertEquals(1, new VideoDatabase(main).getWatchedVideos().size());
    }

    @Test
    public void backOrDestroyStopsTheTimer() throws Exception {
        Main_act main = startMain();
        int points = Integer.parseInt(AppHelper.getPoints());
        Vid_display player = play(main);
        // Back is pressed 5 s in and the clock then runs to 20 s in total, well past the payout
        // time, yet the points must stay unchanged.
        idleFor(5000);
        player.onBackPressed();
        idleFor(15000);
        assertTrue(player.isFinishing());
        assertEquals(points, Integer.parseInt(AppHelper.getPoints()));
        play(main);
        idleFor(5000);
        // The second player is taken through pause, stop and destroy at 5 s, and the 15 s that
        // follow must again pay nothing.
        playing.pause().stop().destroy();
        idleFor(15000);
        assertEquals(points, Integer.parseInt(AppHelper.getPoints()));
    }

    @Test
    public void recommendedRowSwitchesAndSaveDownloads() throws Exception {
        Main_act main = startMain();
        Vid_display player = play(main);
        VideoDatabase db = new VideoDatabase(main);
        // without the storage permission the first save asks for it and starts once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.findViewById(R.id.Save).performClick();
        idleFor(1600);
        assertEquals(View.GONE, player.findViewById(R.id.rlout_download_progress).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 with a granted result makes the activity start the save it was holding
        // back.
        player.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> db.isDownloaded("102"));
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());

        RecyclerView row = player.findViewById(R.id.mRecyclerView);
        waitFor(() -> row.getAdapter() != null);
        // Cell 2 is tapped unless its title is the video already playing, in which case cell 4 is
        // used, so the tap is expected to change the title.
        RecyclerView.ViewHolder tapped = cell(row, 2);
        String title = ((TextView) tapped.itemView.findViewById(R.id.text_titale)).getText().toString();
        if (title.equals("Rain and you")) {
            tapped = cell(row, 4);
            title = ((TextView) tapped.itemView.findViewById(R.id.text_titale)).getText().toString();
        }
        tapped.itemView.performClick();
        idleFor(1600);
        assertEquals(title, ((TextView) player.findViewById(R.id.txt_title)).getText().toString());
        // The id of the newly shown video is read from the activity, and the server's download
        // count for it is the baseline for the final check.
        int id = player.videoId;
        int downloads = serverDownloads(id);
        player.findViewById(R.id.Save).performClick();
        idleFor(1600);
        waitFor(() -> db.isDownloaded(String.valueOf(id)));
        // the second video is saved beside the first
        File folder = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status");
        assertEquals(2, folder.listFiles().length);
        for (File saved : folder.listFiles()) {
            assertTrue(saved.getName().endsWith(".txtVID.mp4"));
            assertEquals(4307, saved.length());
        }
        // The download is reported to the server asynchronously, so the count is polled until it
        // has risen by one.
        waitFor(() -> serverDownloads(id) == downloads + 1);
    }

    @Test
    public void serverErrorsLeaveTheRowEmptyAndSaveNothing() throws Exception {
        Main_act main = startMain();
        cell(main.findViewById(R.id.recylerview_video), 1).itemView.performClick();
        // The intent is taken while the stub still answers normally; the error server is then
        // installed before the player is built, so every request the player makes gets an error.
        Intent intent = shadowOf(main).getNextStartedActivity();
        HttpServer errors = MainActTest.answerErrors(stub);
        Vid_display player = Robolectric.buildActivity(Vid_display.class, intent).setup().get();
        player.findViewById(R.id.Save).performClick();
        idleFor(1600);
        // A failed save has to hide the progress layout again, and the polling waits for that.
        waitFor(() -> player.findViewById(R.id.rlout_download_progress).getVisibility() == View.GONE);
        MainActTest.settle();
        // The recommended row never receives an adapter, video 102 is not marked as downloaded,
        // and no completion toast appears.
        assertNull(((RecyclerView) player.findViewById(R.id.mRecyclerView)).getAdapter());
        assertFalse(new VideoDatabase(main).isDownloaded("102"));
        assertNotEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        errors.stop(0);
    }

    /**
     * Wraps checked exceptions in an AssertionError so the server lookup can be used inside
     * waitFor lambdas and as a plain int expression; it returns the integer "view" field of the
     * video's JSON.
     */
    static int viewsOf(int id) {
        try {
            return serverVideo(id).get("view").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
