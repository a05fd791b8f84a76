/*
 * These tests check each entry screen by building it with Robolectric, acting on its views and
 * reading the intent it started from the activity shadow. next() then builds that screen from the
 * same intent, so a test can follow the flow one step at a time. The "mypref" preferences carry
 * the state between screens: login writes number_main, email and active; start and details copy
 * the number into mbl; details also stores name and image; and the hub reads name and mbl. Timed
 * steps use real sleeps followed by idling the main looper.
 */
package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;

/** The entry flow from the launcher: Splash_act, Start_act, Login_act, Enter_detail, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Application app;
    /**
     * This handle points at the same "mypref" file the screens use, so tests can seed values
     * before a screen starts and read what it saved afterwards.
     */
    private SharedPreferences mypref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        mypref = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // This static flag is reset before every test, so no test starts with a value left over
        // from an earlier one.
        AppController.isActivityVisible = false;
    }

    /**
     * Runs the tasks that are due on the main looper, so work posted from other threads, or that
     * fell due after a sleep, is delivered before the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls walk forward through
     * the screens that were opened. The target is then built with the full create-start-resume
     * setup, so the returned screen is ready to use.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Granting both permissions Start_act asks for makes its start button go straight on instead
     * of requesting them.
     */
    private void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void splashResetsCachesKeepsBaseUrlAndOpensStartAfterThreeSeconds() throws Exception {
        // The test seeds a stored base URL, a cached list and landscape orientation, so it can see
        // which of these the splash keeps and which it resets.
        AppPreferences.getInstance().putString("baseUrl", "http://stored.example/");
        new PrefManager(app).putString("homeLatestDataPortrait", "[cached]");
        OrientationHelper.setOrientation("landscape");

        Splash_act splash = Robolectric.buildActivity(Splash_act.class).setup().get();

        assertEquals("http://stored.example/", AppPreferences.getInstance().getString("baseUrl", ""));
        assertEquals("", new PrefManager(app).getString("homeLatestDataPortrait"));
        assertEquals("portrait", OrientationHelper.getOrientation());
        // Nothing opens at once. After the 3.5 s sleep and an idle, the delayed step has opened
        // Start_act and finished the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(3500);
        idle();
        next(splash, Start_act.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWritesTheDefaultBaseUrlWhenNoneIsStored() {
        // With no stored base URL, the splash writes the default one, which the test reads back.
        Robolectric.buildActivity(Splash_act.class).setup();
        assertEquals("https://backend.example", AppPreferences.getInstance().getString("baseUrl", ""));
    }

    @Test
    public void startOpensLoginOrHubByTheActiveFlag() {
        // The first click, with no active flag stored, goes to login. After active and number_main
        // are set, the same button opens the hub and copies the number into mbl.
        grantStartPermissions();
        Start_act start = Robolectric.buildActivity(Start_act.class).setup().get();
        start.findViewById(R.id.start).performClick();
        next(start, Login_act.class);

        mypref.edit().putBoolean("active", true).putString("number_main", "9876543210").apply();
        start.findViewById(R.id.start).performClick();
        next(start, MainActivity.class);
        assertEquals("9876543210", mypref.getString("mbl", ""));
    }

    @Test
    public void startAsksForStorageAndCameraAndGoesOnOnlyWhenGranted() {
        Start_act start = Robolectric.buildActivity(Start_act.class).setup().get();
        // Without granted permissions, the click requests both of them with code 2001. The intent
        // for the system's permission dialog is drained here, so later checks see only real
        // screens.
        start.findViewById(R.id.start).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(2001, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(start).getNextStartedActivity(); // the system's permission dialog

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Reporting a denial opens nothing. The shadow grant before the second report keeps the
        // app's permission state in line with the granted result, after which login opens.
        start.onRequestPermissionsResult(2001, request.requestedPermissions, denied);
        assertNull(shadowOf(start).getNextStartedActivity());

        grantStartPermissions();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        start.onRequestPermissionsResult(2001, request.requestedPermissions, granted);
        next(start, Login_act.class);
    }

    /**
     * Each call builds a fresh Login_act, so errors or dialogs from an earlier case cannot carry
     * over into this one.
     */
    private Login_act loginWith(String number, String email) {
        Login_act login = Robolectric.buildActivity(Login_act.class).setup().get();
        ((EditText) login.findViewById(R.id.etNumber)).setText(number);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        login.findViewById(R.id.btnVerifyDetails).performClick();
        return login;
    }

    @Test
    public void loginShowsTheErrorOnTheFieldThatFails() {
        // A number of only spaces counts as empty. Each error is set on the field that fails, and
        // no confirm dialog appears while either field is invalid.
        Login_act login = loginWith("  ", "a@b.com");
        assertEquals("Please enter mobile", ((EditText) login.findViewById(R.id.etNumber)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        login = loginWith("9876543210", "");
        assertEquals("Please enter email address", ((EditText) login.findViewById(R.id.etEmail)).getError().toString());

        login = loginWith("9876543210", "not-an-email");
        assertEquals("Enter a valid email address", ((EditText) login.findViewById(R.id.etEmail)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginConfirmStoresTheUserAndOpensTheDetails() {
        // Valid input shows a confirm dialog whose description includes the entered number.
        // Confirming writes number_main, email and active = true, finishes login and opens
        // Enter_detail.
        Login_act login = loginWith("9876543210", "user@mail.com");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString().contains("9876543210"));

        dialog.findViewById(R.id.btnConfirm).performClick();

        assertEquals("9876543210", mypref.getString("number_main", ""));
        assertEquals("user@mail.com", mypref.getString("email", ""));
        assertTrue(mypref.getBoolean("active", false));
        assertTrue(login.isFinishing());
        next(login, Enter_detail.class);
    }

    @Test
    public void loginOfflineStoresNothingAndCancelOnlyCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline. Confirming then only
        // shows the no_internet toast: no active key is written and login stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        Login_act login = loginWith("9876543210", "user@mail.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(mypref.contains("active"));
        assertFalse(login.isFinishing());

        // In a fresh login, cancel only dismisses the dialog.
        loginWith("9876543210", "user@mail.com");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailsTakeAPhotoAndADateAndSubmitToTheHub() {
        // Enter_detail prefills its mobile field from number_main.
        mypref.edit().putString("number_main", "9876543210").apply();
        Enter_detail details = Robolectric.buildActivity(Enter_detail.class).setup().get();
        assertEquals("9876543210", ((EditText) details.findViewById(R.id.etMobile)).getText().toString());

        // Tapping the photo opens a chooser, and item 0 leads to the camera. The camera result is
        // delivered with a bitmap under "data", and the identity check proves the ImageView shows
        // that exact bitmap rather than a copy.
        details.findViewById(R.id.imgSelectPhoto).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Intent camera = new Intent().putExtra("data", photo);
        shadowOf(details).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, camera);
        assertTrue(((BitmapDrawable) ((ImageView) details.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap() == photo);

        // Despite its id, etEmail opens the date picker. The picker's month is zero-based, so
        // month 2 appears as 03 in the day/month/year text.
        details.findViewById(R.id.etEmail).performClick();
        DatePicker picker = ((android.app.DatePickerDialog) ShadowDatePickerDialog.getLatestDialog()).getDatePicker();
        picker.updateDate(2001, 2, 9);
        ((android.app.DatePickerDialog) ShadowDatePickerDialog.getLatestDialog())
                .onClick(ShadowDatePickerDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("09/03/2001", ((EditText) details.findViewById(R.id.etEmail)).getText().toString());

        ((EditText) details.findViewById(R.id.etName)).setText("Asha");
        // Submitting stores name, copies the number into mbl, stores a non-empty image string and
        // opens the hub.
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Asha", mypref.getString("name", ""));
        assertEquals("9876543210", mypref.getString("mbl", ""));
        assertFalse(mypref.getString("image", "").isEmpty());
        next(details, MainActivity.class);
    }

    @Test
    public void hubShowsTheUserTheTickerAndAsksBeforeExit() throws Exception {
        mypref.edit().putString("name", "Asha").putString("mbl", "9876543210").apply();
        // The 120 points set here are what the header must show.
        AppHelper.updatePoints(120);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity hub = controller.get();
        // The hub's first Timer is kept before the pause-resume cycle. Timer.schedule throws
        // IllegalStateException once a timer is cancelled, which is how the test proves the first
        // ticker was stopped.
        java.util.Timer first = hub.timer;
        controller.pause().resume(); // a return to the hub: the first ticker stops
        assertThrows(IllegalStateException.class, () -> first.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));
        assertEquals("Asha", ((TextView) hub.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9876543210", ((TextView) hub.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("120", ((TextView) hub.findViewById(R.id.tvHeaderPoints)).getText().toString());

        // After about 5.5 s, the ticker has filled the broadcast line with a "who won what today"
        // sentence.
        Thread.sleep(5500);
        idle();
        assertTrue(((TextView) hub.findViewById(R.id.broad_cast_txt)).getText().toString().matches(".+ won .+ today"));

        // The left arrow opens Enter_detail.
        hub.findViewById(R.id.llLeftArrow).performClick();
        next(hub, Enter_detail.class);

        // Back does not leave at once but shows an exit dialog. bt_no closes the dialog and keeps
        // the hub open; a second back followed by bt_yes finishes it.
        hub.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertTrue(hub.isFinishing());
    }
}
