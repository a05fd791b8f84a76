/*
 * Sets up the shared Robolectric state for the landscape-video tests. Before each test it clears
 * the PrefsManager singleton and starts the stub backend, and after each test it stops that
 * backend. Subclasses open ScreenSelactionActivity through the hub's trending tile, wait on
 * conditions while running the main looper, find shown dialogs by a view id, and lay out a
 * recycler to reach one row's view.
 */
package daily.videostatus.prank.LandScape_Video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import daily.videostatus.prank.LandScape_Video.utils.PrefsManager;
import daily.videostatus.prank.MainActivity;
import daily.videostatus.prank.R;
import stubbackend.StubServer;

/** The stub backend on loopback, the hub's trending tile and waiting for the network. */
abstract class LandscapeTestBase {
    /**
     * Started in startStub and stopped in stopStub, so each test gets its own backend.
     */
    StubServer stub;

    @Before
    public void startStub() throws Exception {
        // each test has its own application, so the prompts' store is opened anew
        Field prefs = PrefsManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        stub = StubServer.startForApp();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Each round idles the main looper before checking, so posted callbacks have run when the
     * condition is read. The 20 ms sleep lets background threads progress. A condition that is
     * already true returns after one idle. Once roughly 15 seconds have passed, it throws an
     * AssertionError instead of returning false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The hub's trending tile opens the screen. */
    static ScreenSelactionActivity openFromHub() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.trending).performClick();
        // The screen is built from the same intent the tile fired, so any extras the hub put on it
        // reach the screen.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScreenSelactionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenSelactionActivity.class, next).setup().get();
    }

    /**
     * Counts each shown dialog whose layout holds viewId, so two dialogs showing that view count
     * as two.
     */
    static int countDialogs(int viewId) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(viewId) != null) {
                count++;
            }
        }
        return count;
    }

    /** The last dialog shown that holds the view. */
    static Dialog dialogWith(int viewId) {
        // Each match overwrites the previous one, so the last dialog in shown order wins. The
        // result is null when no dialog holds the view.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    static View row(RecyclerView recycler, int position) {
        // Idling first applies any pending adapter updates before the recycler is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.scrollToPosition(position);
        // The recycler is measured and laid out at a fixed 480 by 800, which makes it bind the
        // rows in view after the scroll. If the row is still unbound,
        // findViewHolderForAdapterPosition returns null and reading itemView throws a
        // NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
