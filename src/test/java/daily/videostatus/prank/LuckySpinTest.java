/*
 * Tests the spin wheel Lucky_act and the scratch card it can lead to. The wheel's stop angle is
 * fixed by seeding the activity's static Random. Time is advanced with GameSteps.step, and stored
 * counters are read through AppHelper. The tests cover a paid spin followed by its 30-second wait,
 * the angle-to-label mapping reached by reflection, refilling spins by watching, the free scratch
 * card earned from spins, and the invite and video tiles of both games.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LuckySpinTest {

    /** Seeds Lucky_act's random so that the next turn ends at targetAngle (7000..7359). */
    private static void nextTarget(int targetAngle) {
        // Tries seeds 0, 1, 2 and so on until a fresh Random's first nextInt(360), plus 7000,
        // equals the target. A target outside 7000..7359 never matches, and the loop does not end.
        // setSeed then restarts Lucky_act.random on that same sequence.
        long seed = 0;
        while (new Random(seed).nextInt(360) + 7000 != targetAngle) {
            seed++;
        }
        Lucky_act.random.setSeed(seed);
    }

    private static Lucky_act open() {
        // The intent comes from the hub's spinner tile, just as a user would reach the screen.
        Intent intent = GameSteps.fromHub(R.id.spinner);
        return Robolectric.buildActivity(Lucky_act.class, intent).setup().get();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString();
    }

    @Test
    public void spinAwardsTheLabelUnderThePointerThenWaits() {
        Lucky_act lucky = open();
        assertEquals("Spin Left : 10", GameSteps.text(lucky, R.id.tvSpinLeft));
        assertEquals("Time Left : 00", GameSteps.text(lucky, R.id.tvTimeLeft));
        // Worked through: 7100 % 360 = 260, and 360 - 260 = 100, which lies in the "04" range that
        // angleToLabel also checks.
        nextTarget(7100); // 360 - 7100 % 360 = 100 degrees: "04"
        lucky.spinButton.performClick();
        Animation turn = lucky.wheelImage.getAnimation();
        lucky.spinButton.performClick(); // during the turn: no second turn
        // The same Animation object still being set shows that the second tap started no new turn.
        assertSame(turn, lucky.wheelImage.getAnimation());
        // Eight seconds of stepping let the turn finish. After that, the points, the spin count
        // and the scratch-by-spin counter all reflect the single win of 4.
        GameSteps.step(8000);

        assertEquals("4", AppHelper.getPoints());
        assertEquals("Spin Left : 9", GameSteps.text(lucky, R.id.tvSpinLeft));
        assertEquals("1", AppHelper.getSpinCount());
        assertEquals("4", AppHelper.getScratchBySpin());
        assertEquals("You got 4 points!", dialogText(ShadowDialog.getLatestDialog()));

        // A tap within 30 seconds of a spin shows the wait alert and uses no spin. After 31
        // seconds the timer is back at 00.
        lucky.spinButton.performClick();
        TextView wait = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Please wait until 30 seconds to finish.", wait.getText().toString());
        assertEquals("Spin Left : 9", GameSteps.text(lucky, R.id.tvSpinLeft));
        GameSteps.step(31000);
        assertEquals("Time Left : 00", GameSteps.text(lucky, R.id.tvTimeLeft));
    }

    @Test
    public void angleToLabel() throws Exception {
        // labelForAngle is reached by reflection and invoked on a live activity.
        Method label = Lucky_act.class.getDeclaredMethod("labelForAngle", int.class);
        label.setAccessible(true);
        Lucky_act lucky = open();
        // The pairs mark the range edges: 15 starts "02" and 44 ends it, 45 starts "03", 344 is
        // still "12", and 345 through 360 give "01". Below 15, as with 14, there is no label and
        // the call returns null.
        int[] angles = {15, 44, 45, 100, 344, 345, 360};
        String[] labels = {"02", "02", "03", "04", "12", "01", "01"};
        for (int i = 0; i < angles.length; i++) {
            assertEquals(labels[i], label.invoke(lucky, angles[i]));
        }
        assertNull(label.invoke(lucky, 14));
    }

    @Test
    public void noSpinsLeftOffersWatchWhichRefills() {
        // A stored spin count of "0" makes the next tap show the no-spins alert. btnLetter only
        // closes it and leaves 0, while btnWatch sets the count to AppHelper.defaultSpins.
        AppHelper.putString("spin", "0");
        Lucky_act lucky = open();
        lucky.spinButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnLetter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Spin Left : 0", GameSteps.text(lucky, R.id.tvSpinLeft));

        lucky.spinButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnWatch).performClick();
        assertEquals("Spin Left : " + AppHelper.defaultSpins, GameSteps.text(lucky, R.id.tvSpinLeft));
    }

    @Test
    public void lastSpinTowardsTheCardOpensAFreeScratchCard() {
        // With "scratchBySpin" at "1", the next spin is the one that earns the free card. At 7200,
        // 7200 % 360 = 0 and 360 - 0 = 360, which gives "01" and one point.
        AppHelper.putString("scratchBySpin", "1");
        Lucky_act lucky = open();
        nextTarget(7200); // 360 - 0 = 360 degrees: "01"
        lucky.spinButton.performClick();
        GameSteps.step(8000);
        assertEquals("1", AppHelper.getPoints());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You got 1 points! and got 1 free scratch card.", dialogText(dialog));
        // OK on this win dialog starts Scratchspin_act. Building that screen from the started
        // intent resets scratchBySpin to scratchBySpinValue.
        dialog.findViewById(R.id.btnOk).performClick();
        Intent next = shadowOf(lucky).getNextStartedActivity();
        assertEquals(Scratchspin_act.class.getName(), next.getComponent().getClassName());

        Scratchspin_act card = Robolectric.buildActivity(Scratchspin_act.class, next).setup().get();
        assertEquals(AppHelper.scratchBySpinValue, AppHelper.getScratchBySpin());
        // tvPoint shows the prize as "N Pt". After scratching, the total is the 1 point from the
        // spin plus that prize.
        int prize = Integer.parseInt(GameSteps.text(card, R.id.tvPoint).replace(" Pt", ""));
        GameSteps.scratch(card.findViewById(R.id.scratchCard));
        GameSteps.scratch(card.findViewById(R.id.scratchCard)); // scratching on pays no more
        assertEquals(String.valueOf(1 + prize), AppHelper.getPoints());
        assertEquals("Scratch Card", GameSteps.text(card, R.id.tvHeaderTitle));
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You got " + prize + " points!", dialogText(win));
        win.findViewById(R.id.btnOk).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void inviteOpensInviteFriendsAndVideoTilesOnlyShowAnAd() {
        Lucky_act lucky = open();
        Scratch_act scratch = Robolectric.buildActivity(Scratch_act.class).setup().get();
        // The same checks run for both games. The video tile starts no activity, the invite tile
        // starts Invitefrd_act, and neither pays points.
        for (android.app.Activity game : new android.app.Activity[] {lucky, scratch}) {
            game.findViewById(R.id.llVideoAd).performClick();
            assertNull(shadowOf(game).getNextStartedActivity());
            game.findViewById(R.id.llInviteFriend).performClick();
            assertEquals(Invitefrd_act.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("0", AppHelper.getPoints());
    }
}
