/*
 * Tests the scratch game Scratch_act, which keeps its card view in a static field and locks
 * through the static AppController.isScratchLocked. A scratch pays the prize shown in tvPoint once
 * and uses one scratch. The card is then hidden for about 30 seconds before a fresh card appears.
 * Once the last scratch is used, the screen asks for a video, and watching refills the count.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    private static int prize(Scratch_act activity) {
        // tvPoint reads like "7 Pt". Any other format makes parseInt throw NumberFormatException.
        return Integer.parseInt(GameSteps.text(activity, R.id.tvPoint).replace(" Pt", ""));
    }

    @Before
    public void unlock() {
        // The lock is static and outlives each test, so it is cleared to start every test with a
        // card that can be scratched.
        AppController.isScratchLocked = false;
    }

    @Test
    public void scratchPaysThePrizeOnceThenAFreshCard() {
        Intent intent = GameSteps.fromHub(R.id.scrach);
        Scratch_act scratch = Robolectric.buildActivity(Scratch_act.class, intent).setup().get();
        assertEquals("Scratch Left : 10", GameSteps.text(scratch, R.id.tvScratchLeft));
        int prize = prize(scratch);
        assertTrue(prize >= 1 && prize <= 20);
        View card = Scratch_act.scratchCard;
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share the down time t, and no moves come between them. A bare stroke from x
        // 0 to 200 at y 10 is too little scratching to pay.
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 10, 0));
        card.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 200, 10, 0));
        assertEquals("a stroke is below the threshold", "0", AppHelper.getPoints());

        GameSteps.scratch(Scratch_act.scratchCard);
        GameSteps.scratch(Scratch_act.scratchCard); // scratching on pays no more
        assertEquals(String.valueOf(prize), AppHelper.getPoints());
        assertEquals("Scratch Left : 9", GameSteps.text(scratch, R.id.tvScratchLeft));
        TextView win = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvDescription);
        assertEquals("You got " + prize + " points!", win.getText().toString());

        // Three seconds after the win, the card is locked and hidden and the timer is running.
        // After 28 more seconds, 31 in all, the timer reads 00, the lock is cleared and the card
        // shows again.
        GameSteps.step(3000);
        assertTrue(AppController.isScratchLocked);
        assertEquals(View.GONE, Scratch_act.scratchCard.getVisibility());
        assertFalse(GameSteps.text(scratch, R.id.tvTimeLeft).equals("Time Left : 00"));
        GameSteps.step(28000);
        assertEquals("Time Left : 00", GameSteps.text(scratch, R.id.tvTimeLeft));
        assertFalse(AppController.isScratchLocked);
        assertEquals(View.VISIBLE, Scratch_act.scratchCard.getVisibility());

        // The refreshed card has its own prize, so it is read before scratching and added to the
        // first.
        int next = prize(scratch);
        GameSteps.scratch(Scratch_act.scratchCard);
        assertEquals(String.valueOf(prize + next), AppHelper.getPoints());
    }

    @Test
    public void lastScratchAsksForVideoAndWatchRefills() {
        // With one scratch left, the first scratch pays and the second pays nothing. After the
        // wait the card stays hidden with a prompt to watch. Watch refills the count to
        // defaultScratchCount and shows the card again.
        AppHelper.putString("scratch", "1");
        Scratch_act scratch = Robolectric.buildActivity(Scratch_act.class).setup().get();
        GameSteps.scratch(Scratch_act.scratchCard);
        String paid = AppHelper.getPoints();
        GameSteps.scratch(Scratch_act.scratchCard); // none left: pays nothing
        assertEquals(paid, AppHelper.getPoints());
        GameSteps.step(31000);
        assertEquals("Please watch video ad to get more scratch.", GameSteps.text(scratch, R.id.tvMessage));
        assertEquals(View.GONE, Scratch_act.scratchCard.getVisibility());
        scratch.findViewById(R.id.btnWatch).performClick();
        assertEquals("Scratch Left : " + AppHelper.defaultScratchCount, GameSteps.text(scratch, R.id.tvScratchLeft));
        assertEquals(View.VISIBLE, Scratch_act.scratchCard.getVisibility());
    }
}
