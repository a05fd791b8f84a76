/*
 * Checks under Robolectric that the extra-bonus screen pays 50 coins once for an app installed
 * from one of its rows, and pays nothing when no install happens. Each test taps a row through
 * tapRow, which lays out the list and returns the intent the click started. The payout is only
 * checked after the activity is paused and resumed, once the install has been simulated.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtraBonusTest {

    /**
     * The package that row 3 links to in the store; installing it is what earns the coins.
     */
    private static final String PKG = "videocalllive.randomcall.videochat";

    private static Intent tapRow(ExtraBonus_act bonus, int row) {
        RecyclerView list = bonus.findViewById(R.id.extrabonusrecycler);
        // A RecyclerView has no child views until it is measured and laid out. The unspecified
        // measure followed by a 480 by 2000 layout gives it room to bind the rows, and getChildAt
        // then indexes those bound children, which match adapter positions only while the list is
        // unscrolled.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(row).performClick();
        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // takes it from that queue, so each call returns the start caused by this click.
        return shadowOf(bonus).getNextStartedActivity();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registering a PackageInfo with the shadow PackageManager makes later lookups of this
        // package name find it, as if it were installed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppPaysFiftyOnceAndIsRecorded() {
        Intent intent = GameSteps.fromHub(R.id.rate_app);
        ActivityController<ExtraBonus_act> controller = Robolectric.buildActivity(ExtraBonus_act.class, intent).setup();
        ExtraBonus_act bonus = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, bonus.bonusList.getAdapter().getItemCount());

        Intent store = tapRow(bonus, 3);
        assertEquals("market://details?id=" + PKG, store.getDataString());
        install(PKG);
        // The install happens while the screen is showing, so the pause and resume cycle is what
        // lets the screen see the new package and pay.
        controller.pause().resume();
        assertEquals("50", AppHelper.getPoints());
        assertEquals("You Earn 50 Coin", ShadowToast.getTextOfLatestToast());
        // The payout records the package name under the "KEY" preference and marks "app3", the key
        // for row 3, as earned in CoinStore.
        assertTrue(new PrefsHelper(bonus).getString("KEY").contains(PKG));
        assertTrue(new CoinStore(bonus).isEarned("app3"));

        // A second tap on an earned row only shows the already-earned toast, and another resume
        // leaves the balance at 50.
        tapRow(bonus, 3);
        assertEquals("You Already Earn Coin", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertEquals("50", AppHelper.getPoints());
        Redee_act wallet = Robolectric.buildActivity(Redee_act.class, GameSteps.fromHub(R.id.wallet)).setup().get();
        assertEquals("50", GameSteps.text(wallet, R.id.tvPoint));
    }

    @Test
    public void appNotInstalledPaysNothing() {
        ActivityController<ExtraBonus_act> controller = Robolectric.buildActivity(ExtraBonus_act.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0's app is never installed, so the resume pays nothing and "app0" stays unearned.
        tapRow(controller.get(), 0);
        controller.pause().resume();
        assertEquals("0", AppHelper.getPoints());
        assertEquals(false, new CoinStore(controller.get()).isEarned("app0"));
    }
}
