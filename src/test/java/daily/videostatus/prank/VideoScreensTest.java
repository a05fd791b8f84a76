/*
 * These tests run the video list screens and VideoListFragment against a local HTTP backend:
 * StubServer by default, or an HttpServer from the JDK whose replies a test sets itself. Tests
 * swap the backend by stopping the stub and setting the http.proxyPort system property to another
 * local port. Loading happens off the main thread, so checks go through waitFor, which polls while
 * idling the main looper. grid() then measures and lays out a page's RecyclerView so its rows
 * exist as child views before text() reads them.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubbackend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * This is set to null by tests that stop it themselves, so stopStub does not stop it twice.
     */
    StubServer stub;
    /**
     * This is set only by tests that replace the stub with their own server.
     */
    HttpServer fake;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.startForApp();
    }

    @After
    public void stopStub() {
        if (stub != null) {
            stub.stop();
        }
        if (fake != null) {
            // An argument of 0 stops the server without waiting for open exchanges to finish.
            fake.stop(0);
        }
    }

    /** Polls {@code done}, running the main looper's posted work, for up to 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // The final assertTrue turns a timeout into a test failure instead of a silent return.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The recycler of the page at {@code position}, once its adapter holds rows. */
    static RecyclerView grid(Activity activity, int pager, int position, int list) throws InterruptedException {
        ViewPager viewPager = activity.findViewById(pager);
        // Selecting the page and idling lets the pager attach that page's fragment, whose view is
        // then read through the adapter.
        viewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position);
        RecyclerView recycler = page.getView().findViewById(list);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        // Robolectric does not lay views out by itself. Measuring and laying out at 480 by 2000 px
        // makes the recycler bind rows as child views, which text() needs.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        return recycler;
    }

    /**
     * row is an index among the laid-out child views, not an adapter position, so it only reaches
     * rows that fit in the laid-out area.
     */
    static String text(RecyclerView recycler, int row, int id) {
        return ((TextView) recycler.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void videoTileShowsTheLanguageTabsWithTheStubsVideos() throws Exception {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hub's video tile starts Video_act, which is built from the intent the tile started.
        hub.findViewById(R.id.video).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        Video_act videos = Robolectric.buildActivity(Video_act.class, next).setup().get();

        TabLayout tabs = videos.findViewById(R.id.tabs);
        // The screen shows six language tabs, with index 5 as the last one. The first page shows
        // the stub's three videos in a two-column grid.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Bhojpuri", tabs.getTabAt(5).getText());
        RecyclerView hindi = grid(videos, R.id.view_pager, 0, R.id.recylerview);
        assertEquals(3, hindi.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) hindi.getLayoutManager()).getSpanCount());
        assertEquals("Dosti", text(hindi, 0, R.id.name));
        RecyclerView bhojpuri = grid(videos, R.id.view_pager, 5, R.id.recylerview);
        assertEquals("Holi", text(bhojpuri, 0, R.id.name));
    }

    @Test
    public void aFailedFetchToastsAndClosesTheLoadingDialog() throws Exception {
        // Opening and then closing a ServerSocket leaves a local port with nothing listening on
        // it, so requests sent there fail. The screen must show a toast and close its loading
        // dialog.
        stub.stop();
        stub = null;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Robolectric.buildActivity(Video_act.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void trendShowsNineLanguageTabs() throws Exception {
        // Trend_act shows nine tabs. Pages 6 and 7 each load their own list, and the first row's
        // name is checked on each.
        Trend_act trend = AppStart.launch(Trend_act.class);
        TabLayout tabs = trend.findViewById(R.id.tabs_trn);
        assertEquals(9, tabs.getTabCount());
        assertEquals("Kannad", tabs.getTabAt(6).getText());
        assertEquals("Geleya", text(grid(trend, R.id.view_pager_trn, 6, R.id.recylerview), 0, R.id.name));
        assertEquals("Natpu", text(grid(trend, R.id.view_pager_trn, 7, R.id.recylerview), 0, R.id.name));
    }

    @Test
    public void popularShowsHomeDuetsCategoriesAndDownloads() throws Exception {
        // An empty file in the "Full Screen" folder is enough for the downloads tab to list one
        // entry. Tapping it must start Play_act with that file's path in the "video" extra.
        File saved = new File(Environment.getExternalStorageDirectory(), "Full Screen/202601011200.txtVID.mp4");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        Pop_act popular = AppStart.launch(Pop_act.class);

        RecyclerView home = grid(popular, R.id.view_pager, 0, R.id.recylerview_home);
        // Home shows six items in two columns, and duets shows four items in one column.
        assertEquals(6, home.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) home.getLayoutManager()).getSpanCount());
        RecyclerView duets = grid(popular, R.id.view_pager, 1, R.id.recylerview_home);
        assertEquals(4, duets.getAdapter().getItemCount());
        assertEquals(1, ((GridLayoutManager) duets.getLayoutManager()).getSpanCount());

        RecyclerView categories = grid(popular, R.id.view_pager, 2, R.id.mRecyclerView);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Love", text(categories, 0, R.id.tvCategoryTitle));
        // Every category row is checked on all five getters, and each must return the same full
        // media address.
        for (VideoModel row : VideoListFragment.videoList) {
            for (String image : new String[]{row.getSubtitle(), row.getAuthor(), row.getCategory(), row.getLanguage(), row.getGenre()}) {
                assertEquals("http://videostatus-api.example/media/image.png", image);
            }
        }

        RecyclerView downloads = grid(popular, R.id.view_pager, 3, R.id.rc_view_download);
        assertEquals(1, downloads.getAdapter().getItemCount());
        downloads.getChildAt(0).findViewById(R.id.url_img_cat).performClick();
        Intent play = shadowOf(popular).getNextStartedActivity();
        assertEquals(Play_act.class.getName(), play.getComponent().getClassName());
        assertEquals(saved.getPath(), play.getStringExtra("video"));
    }

    @Test
    public void categoriesWithoutNetworkShowThePanelAndItsTapRetries() throws Exception {
        Pop_act popular = AppStart.launch(Pop_act.class);
        grid(popular, R.id.view_pager, 2, R.id.mRecyclerView);
        // This reaches the categories fragment directly so that its refresh can be called.
        VideoListFragment categories = (VideoListFragment) ((FragmentPagerAdapter) ((ViewPager) popular.findViewById(R.id.view_pager)).getAdapter()).getItem(2);
        View panel = categories.getView().findViewById(R.id.llInternetNetwork);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, onRefresh shows the llInternetNetwork panel, shows a toast and
        // leaves the static videoList empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        categories.onRefresh();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, VideoListFragment.videoList.size());

        // Tapping the panel's image retries. The wait passes once the three stub categories are
        // back and the panel is hidden.
        categories.getView().findViewById(R.id.imgInternetNetwork).performClick();
        waitFor(() -> VideoListFragment.videoList.size() == 3 && panel.getVisibility() == View.GONE);
    }

    @Test
    public void aFailedFetchArrivingAfterTheScreenIsLeftIsDropped() throws Exception {
        // The server holds every request until `left` counts down, then answers each with a 500;
        // `answered` counts those replies.
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        stub.stop();
        stub = null;
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            answered.incrementAndGet();
        });
        fake.start();
        System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
        ActivityController<Video_act> videos = Robolectric.buildActivity(Video_act.class).setup();
        ((ViewPager) videos.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is destroyed while its requests are still held, and the toast count is
        // recorded. The held requests are then released, and the test waits for at least five of
        // them to be answered and lets late callbacks run for about a second. An unchanged toast
        // count shows the failures were dropped.
        videos.pause().stop().destroy();
        int shown = ShadowToast.shownToastCount();
        left.countDown();
        waitFor(() -> answered.get() >= 5);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aPartCategoryReplyReplacesTheRowsAndARefusalEndsTheLoading() throws Exception {
        Pop_act popular = AppStart.launch(Pop_act.class);
        RecyclerView rows = grid(popular, R.id.view_pager, 2, R.id.mRecyclerView);
        assertEquals("Love", text(rows, 0, R.id.tvCategoryTitle));
        VideoListFragment categories = (VideoListFragment) ((FragmentPagerAdapter) ((ViewPager) popular.findViewById(R.id.view_pager)).getAdapter()).getItem(2);
        // These entries carry only "images". The reply has Fresh with five entries and Short with
        // one; afterwards a single Fresh row replaces the earlier rows.
        String entry = "{\"images\":\"i\"}";
        answerWith("{\"success\":\"1\",\"Fresh\":[" + String.join(",", entry, entry, entry, entry, entry) + "],\"Short\":[" + entry + "]}");
        categories.loadVideos();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Laying out again makes the child views reflect the replaced data.
        rows.layout(0, 0, 480, 2000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Fresh", text(rows, 0, R.id.tvCategoryTitle));

        // A success of "0" still closes the loading dialog and shows the panel.
        answerWith("{\"success\":\"0\",\"message\":\"none\"}");
        categories.loadVideos();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(View.VISIBLE, categories.getView().findViewById(R.id.llInternetNetwork).getVisibility());
    }

    /**
     * The server thread reads this on every request, so a later answerWith call changes what the
     * already-running server sends.
     */
    String reply;

    /** Answers every request with {@code body}, in place of the stub. */
    void answerWith(String body) throws Exception {
        reply = body;
        // Once the test's own server is running, only the reply changes. The stub is stopped and a
        // server started just once per test.
        if (fake != null) {
            return;
        }
        stub.stop();
        stub = null;
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The exact byte length is sent as the content length, and the body is written in full
            // before the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fake.start();
        System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
    }

    @Test
    public void aMissingKeyEmptiesEachList() throws Exception {
        // Each list in this reply has at least one entry missing a key that the other entries
        // carry.
        String entry = "{\"videos\":\"v\",\"images\":\"i\"}";
        answerWith("{\"success\":\"1\",\"message\":\"ok\",\"Short\":[" + String.join(",", entry, entry, entry, entry) + "],"
                + "\"array\":[{\"Name\":\"a\",\"Video\":\"v\",\"Image\":\"i\"},{\"Name\":\"b\",\"Video\":\"v\"}],"
                + "\"Full_Screen\":[" + entry + ",{\"videos\":\"v\"}],\"duet_videos\":[{\"images\":\"i\"}]}");
        Video_act videos = Robolectric.buildActivity(Video_act.class).setup().get();
        Pop_act popular = AppStart.launch(Pop_act.class);
        ((ViewPager) popular.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // A null adapter means the list was never filled at all, not filled with fewer rows.
        assertNull(list(videos, 0, R.id.recylerview).getAdapter());
        assertNull(list(popular, 0, R.id.recylerview_home).getAdapter());
        assertNull(list(popular, 1, R.id.recylerview_home).getAdapter());
        assertEquals(0, VideoListFragment.videoList.size());
    }

    /**
     * Unlike grid(), this neither waits nor lays out, and it always uses the view_pager id, so it
     * only suits checks made after loading has ended.
     */
    static RecyclerView list(Activity activity, int position, int id) {
        ViewPager viewPager = activity.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(position).getView().findViewById(id);
    }
}
