/*
 * Robolectric tests for the slot machine screen. They cover a real spin opened through the hub's
 * intent, the payout rule (checked by setting wheel positions and calling the stop listener
 * directly), and the guards for a running countdown and for having no spins left. Points, the spin
 * and slot counters read through AppHelper, and the 30-second countdown all persist from one step
 * of a test to the next. So each test moves the clock with GameSteps.step in the order the screen
 * needs: spin, wait for the wheels, then let any countdown run out before the next round.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {

    /**
     * Reads the position a wheel stopped on, so the expected payout can be worked out from
     * wherever the random spin landed instead of being fixed in advance.
     */
    private static int item(Slotmachine_act slot, int id) {
        return ((WheelView) slot.findViewById(id)).getCurrentItem();
    }

    @Test
    public void spinTurnsTheWheelsAndPaysByTheRule() {
        Intent intent = GameSteps.fromHub(R.id.sloat);
        assertEquals(Slotmachine_act.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are live before the first spin.
        Slotmachine_act slot = Robolectric.buildActivity(Slotmachine_act.class, intent).setup().get();
        assertEquals("Slot Left : 10", GameSteps.text(slot, R.id.tvSlotLeft));

        // While the wheels turn, the spin button is disabled, so a second click cannot start an
        // overlapping spin.
        slot.spinButton.performClick();
        assertFalse(slot.spinButton.isEnabled());
        // Three seconds in, the wheels are still turning, which is the window in which a back
        // press must be ignored.
        GameSteps.step(3000);
        slot.onBackPressed();
        assertFalse("Back is ignored while the wheels turn", slot.isFinishing());
        // The remaining five seconds let the spin finish; 3000 + 5000 ms is enough for the button
        // to come back on.
        GameSteps.step(5000);
        assertTrue(slot.spinButton.isEnabled());

        int a = item(slot, R.id.wheelView1), b = item(slot, R.id.wheelView2), c = item(slot, R.id.wheelView3);
        // This mirrors the screen's rule: all three equal pays 10, any two equal pays 5, otherwise
        // 0. For example, wheels 4, 4, 1 give a == b, so the payout is 5.
        int pay = (a == b && b == c) ? 10 : (a == b || a == c || b == c) ? 5 : 0;
        assertEquals(String.valueOf(pay), AppHelper.getPoints());
        // One spin uses one slot (10 becomes 9) and raises the stored spin count from nothing to
        // 1.
        assertEquals("Slot Left : 9", GameSteps.text(slot, R.id.tvSlotLeft));
        assertEquals("1", AppHelper.getSlotCount());
        // Only a paying result starts the 30-second countdown, so its label is not zero yet.
        // Stepping 31 s lets it expire, so both branches end with the label at 00.
        if (pay > 0) {
            assertFalse(GameSteps.text(slot, R.id.tvTimeLeft).equals("Time Left : 00"));
            GameSteps.step(31000);
        }
        assertEquals("Time Left : 00", GameSteps.text(slot, R.id.tvTimeLeft));
    }

    @Test
    public void tripleTenPairFiveElseNothingAndOnlyWinsWait() {
        Slotmachine_act slot = Robolectric.buildActivity(Slotmachine_act.class).setup().get();
        // Each row gives the positions of wheels 1 to 3. In {1, 3, 1}, wheels 1 and 3 match, so it
        // pays 5. In {0, 1, 2} nothing matches, so it pays 0.
        int[][] cases = {{2, 2, 2}, {1, 3, 1}, {0, 1, 2}};
        int[] pays = {10, 5, 0};
        for (int i = 0; i < cases.length; i++) {
            int[] ids = {R.id.wheelView1, R.id.wheelView2, R.id.wheelView3};
            for (int w = 0; w < 3; w++) {
                ((WheelView) slot.findViewById(ids[w])).setCurrentItem(cases[i][w]);
            }
            int before = Integer.parseInt(AppHelper.getPoints());
            // Calling the stop listener directly skips the spin animation and runs only the
            // scoring code. Comparing the points before and after isolates this round's award from
            // earlier rounds.
            slot.stopListener.onScrollingFinished((WheelView) slot.findViewById(R.id.wheelView3));
            assertEquals(pays[i], Integer.parseInt(AppHelper.getPoints()) - before);
            // The short step lets the UI work posted after scoring run before the timer label is
            // read. A win must have started the countdown, and a loss must leave it at 00.
            GameSteps.step(100);
            assertEquals(pays[i] == 0, GameSteps.text(slot, R.id.tvTimeLeft).equals("Time Left : 00"));
            // The countdown from a win is cleared before the next case, so it cannot block or skew
            // the following round.
            GameSteps.step(31000);
        }
        // The last case pays nothing, so the latest dialog is the losing message.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Better luck next time!", message.getText().toString());
        // Three listener calls take the slots left from the starting 10 down to 7, even though
        // spin was never clicked. Slots are therefore charged when scoring, not on the click.
        assertEquals("7", AppHelper.getSlotsLeft());
    }

    @Test
    public void countdownBlocksSpinAndNoSlotsOffersRefill() {
        Slotmachine_act slot = Robolectric.buildActivity(Slotmachine_act.class).setup().get();
        // Starting the shared timer from AppController stands in for a countdown already running.
        // One second in, a spin click is refused with a wait dialog and the button stays enabled.
        AppController.createSlotTimer().start();
        GameSteps.step(1000);
        slot.spinButton.performClick();
        assertTrue(slot.spinButton.isEnabled());
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Please wait until 30 seconds to finish.", message.getText().toString());
        // The countdown is allowed to expire so that the next click is judged only on the number
        // of slots.
        GameSteps.step(30000);

        // Setting "slot" to "0" leaves no spins, so the click opens the out-of-spins dialog. Its
        // btnWatch button closes the dialog and refills the label to AppHelper.slotRefillValue.
        AppHelper.putString("slot", "0");
        slot.spinButton.performClick();
        AlertDialog outOfSpin = ShadowAlertDialog.getLatestAlertDialog();
        outOfSpin.findViewById(R.id.btnWatch).performClick();
        assertFalse(outOfSpin.isShowing());
        assertEquals("Slot Left : " + AppHelper.slotRefillValue, GameSteps.text(slot, R.id.tvSlotLeft));
    }
}
