/*
 * These tests cover the prompts ScreenSelactionActivity shows when it is opened from the hub: a
 * share prompt and an update prompt, each due from a date stored in PrefsManager. Dates are kept
 * as "d MMM yyyy" strings, so storeDate writes one shifted by whole days (minus one makes a prompt
 * due now) and storedDate reads one back through AppUtils. The update prompt counts its Later taps
 * in "rate_later_count", and after two of them offers Never, which sets "rate_never". A last test
 * routes requests through a loopback server answering 503 and expects no update dialog.
 */
package daily.videostatus.prank.LandScape_Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import daily.videostatus.prank.LandScape_Video.utils.AppUtils;
import daily.videostatus.prank.LandScape_Video.utils.PrefsManager;
import daily.videostatus.prank.R;

@RunWith(RobolectricTestRunner.class)
public class LandscapePromptsTest extends LandscapeTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Shifts today by the given number of days and stores it in the same pattern storedDate
     * parses; for example, -1 stores yesterday, which makes the prompt due. save() persists the
     * value before the next screen reads it.
     */
    private static void storeDate(String key, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        PrefsManager.getInstance().putString(key, new SimpleDateFormat("d MMM yyyy").format(calendar.getTime()));
        PrefsManager.getInstance().save();
    }

    private static Date storedDate(String key) {
        return AppUtils.getInstance().parseDate(PrefsManager.getInstance().getString(key), "d MMM yyyy");
    }

    @Test
    public void sharePromptShowsOnceItsDateHasPassedAndNeverAfterASharing() throws Exception {
        openFromHub();
        assertNull(dialogWith(R.id.cardShare));
        // the first start stores the next date in the form it is read back in: three days on
        Date next = storedDate("share_date_count");
        assertNotNull(next);
        // Asserting more than two days, not three, allows for that lost time of day.
        assertTrue(next.getTime() > System.currentTimeMillis() + 2 * DAY);

        storeDate("share_date_count", -1);
        ScreenSelactionActivity screen = openFromHub();
        Dialog share = dialogWith(R.id.cardShare);
        assertNotNull(share);
        share.findViewById(R.id.cardShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The share date is made due again after sharing, yet the number of share dialogs must not
        // grow, so a sharing stops the prompt for good.
        storeDate("share_date_count", -1);
        int shown = countDialogs(R.id.cardShare);
        openFromHub();
        assertEquals(shown, countDialogs(R.id.cardShare));
    }

    @Test
    public void updatePromptLaterPostponesTwoDaysTwiceThenOffersNever() throws Exception {
        // the backend's version 31 is newer than the app's 30
        ScreenSelactionActivity screen = openFromHub();
        // The update dialog appears only after the version check replies, so the test polls for
        // it.
        waitFor(() -> countDialogs(R.id.cardUpdate) == 1);
        Dialog update = dialogWith(R.id.cardUpdate);
        assertEquals("LATER", text(update.getWindow().getDecorView(), R.id.txtLater));
        update.findViewById(R.id.cardUpdate).performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(screen).getNextStartedActivity().getDataString());

        update.findViewById(R.id.txtLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One Later tap sets the count to 1 and moves rate_date more than a day ahead; the check
        // uses one day because the stored date drops the time of day.
        assertEquals(1, PrefsManager.getInstance().getInt("rate_later_count"));
        assertTrue(storedDate("rate_date").getTime() > System.currentTimeMillis() + DAY);

        // due again: a later start checks once and still offers Later
        storeDate("rate_date", -1);
        openFromHub();
        waitFor(() -> countDialogs(R.id.cardUpdate) == 2);
        // The sleep and idle give a second dialog time to appear; the count staying at 2 shows
        // this start checks only once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, countDialogs(R.id.cardUpdate));
        update = dialogWith(R.id.cardUpdate);
        assertEquals("LATER", text(update.getWindow().getDecorView(), R.id.txtLater));
        update.findViewById(R.id.txtLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PrefsManager.getInstance().getInt("rate_later_count"));

        storeDate("rate_date", -1);
        openFromHub();
        waitFor(() -> countDialogs(R.id.cardUpdate) == 3);
        update = dialogWith(R.id.cardUpdate);
        // After two Later taps the same button reads NEVER, and tapping it sets rate_never.
        assertEquals("NEVER", text(update.getWindow().getDecorView(), R.id.txtLater));
        update.findViewById(R.id.txtLater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getInstance().getBoolean("rate_never"));
    }

    @Test
    public void anUpdateCheckTheServerFailsShowsNothing() throws Exception {
        // a backend down for maintenance answers every request with 503 and no body
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            // A length of -1 sends the 503 headers with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
        try {
            openFromHub();
            // The sleep lets the failed request finish before the main looper is idled, so a
            // dialog shown by the reply would already be present.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(dialogWith(R.id.cardUpdate));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            down.stop(0);
        }
    }
}
