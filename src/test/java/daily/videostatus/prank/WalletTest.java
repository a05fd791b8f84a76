/*
 * These Robolectric tests cover the hub's wallet, payment request and invite screens. setUp stores
 * an active user in "mypref" and a balance of 500 through AppHelper before building MainActivity,
 * and open() follows a tap to the screen it starts. The payment tests check that the payment
 * request screen keeps the balance unchanged while the success dialog is showing, takes the cost
 * off only when ok is tapped, and refuses when the balance is too small. The invite tests cover
 * the share chooser when storage permissions are granted and the library's permission screen when
 * they are denied.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * These are the two storage permissions the invite button needs. One test grants them and
     * another reports them denied.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivity hub;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes immediately, so the hub built next reads the user and the active flag
        // when it is created.
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putBoolean("active", true).putString("name", "Asha").putString("mbl", "9876543210").commit();
        AppHelper.updatePoints(500);
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the hub's tile and builds the screen it opens. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        // Idling runs any work posted by the click before the started intent is read. If the tap
        // starts nothing, next is null and the class check throws.
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletTileAndRightArrowOpenRedeemWithBalance() {
        // The wallet tile and the right arrow must both open the same screen showing the same
        // balance.
        for (int id : new int[]{R.id.wallet, R.id.llRightArrow}) {
            Redee_act wallet = open(hub, id, Redee_act.class);
            assertEquals("500", text(wallet, R.id.tvPoint));
            assertEquals("Withdraw", text(wallet, R.id.tvHeaderTitle));
            assertEquals("500", text(wallet, R.id.tvHeaderPoints));
        }
    }

    @Test
    public void tabsSwitchPanels() {
        Redee_act wallet = open(hub, R.id.wallet, Redee_act.class);
        View paytmPanel = wallet.findViewById(R.id.paytm_payment_btn);
        View paypalPanel = wallet.findViewById(R.id.paypal_payment_btn);
        // Each tab shows its own panel and hides the other.
        wallet.findViewById(R.id.paypal).performClick();
        assertEquals(View.VISIBLE, paypalPanel.getVisibility());
        assertEquals(View.GONE, paytmPanel.getVisibility());
        wallet.findViewById(R.id.paytm).performClick();
        assertEquals(View.VISIBLE, paytmPanel.getVisibility());
        assertEquals(View.GONE, paypalPanel.getVisibility());
    }

    @Test
    public void redeemWithoutAmountShowsToastAndBackCloses() {
        Redee_act wallet = open(hub, R.id.wallet, Redee_act.class);
        // With no amount chosen, redeem only shows a toast and starts nothing; back then finishes
        // the screen.
        wallet.findViewById(R.id.redeem).performClick();
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
        wallet.onBackPressed();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void chosenAmountOpensPaymentRequestWithExtras() {
        Redee_act wallet = open(hub, R.id.wallet, Redee_act.class);
        wallet.findViewById(R.id.paypal).performClick();
        // The chosen amount is drawn in white text. Redeem opens Payuser with paytm false, since
        // this amount came from the paypal panel, and 10000 coins.
        wallet.findViewById(R.id.paypal2).performClick();
        assertEquals(wallet.getResources().getColor(R.color.white), ((TextView) wallet.findViewById(R.id.paypal2)).getCurrentTextColor());
        wallet.findViewById(R.id.redeem).performClick();
        Intent pay = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Payuser.class.getName(), pay.getComponent().getClassName());
        assertFalse(pay.getBooleanExtra("paytm", true));
        assertEquals(10000, pay.getIntExtra("coins", 0));
    }

    /** Hub, wallet, Paytm 6000, Redeem: the payment request screen. */
    private Payuser payFor6000() {
        Redee_act wallet = open(hub, R.id.wallet, Redee_act.class);
        wallet.findViewById(R.id.paytm1).performClick();
        return open(wallet, R.id.redeem, Payuser.class);
    }

    private Dialog requestPayment(Payuser pay) {
        // The request button opens a dialog, and this helper returns it after checking that it is
        // showing.
        pay.findViewById(R.id.request_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void paymentRequestTakesCostOffBalance() {
        // A balance of 6500 covers the 6000 cost. The balance is unchanged while the success
        // dialog shows, and tapping ok leaves 6500 - 6000 = 500.
        AppHelper.updatePoints(6500);
        Payuser pay = payFor6000();
        assertEquals("Your number: 9876543210", text(pay, R.id.number));
        Dialog dialog = requestPayment(pay);
        assertEquals("Success", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("6500", AppHelper.getPoints());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("500", AppHelper.getPoints());
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paymentRequestBeyondBalanceIsRefused() {
        // The default balance of 500 is below 6000, so the request is refused and ok leaves the
        // balance untouched.
        Payuser pay = payFor6000();
        Dialog dialog = requestPayment(pay);
        assertEquals("Sorry", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("You have not enough coins", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("500", AppHelper.getPoints());
    }

    @Test
    public void inviteSharesBannerAndTextThroughChooser() {
        // With storage already granted, the invite button goes straight to a chooser wrapping an
        // image share with a stream, the app name as subject and a store link in the text.
        shadowOf(hub.getApplication()).grantPermissions(STORAGE);
        Invitefrd_act invite = open(hub, R.id.invite, Invitefrd_act.class);
        assertEquals("Invite Friends", text(invite, R.id.tvHeaderTitle));
        assertEquals("500", text(invite, R.id.tvHeaderPoints));

        invite.findViewById(R.id.btnInviteFriend).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(invite.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void inviteDeniedSharesNothing() {
        // With nothing granted, the invite button starts PermissionsActivity. Building it and
        // reporting both permissions denied finishes it. The loop then requires every further
        // intent from the invite screen to be a permission request, so no share chooser was
        // started.
        Invitefrd_act invite = open(hub, R.id.invite, Invitefrd_act.class);
        invite.findViewById(R.id.btnInviteFriend).performClick();
        Intent ask = shadowOf(invite).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        for (Intent next; (next = shadowOf(invite).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
    }
}
