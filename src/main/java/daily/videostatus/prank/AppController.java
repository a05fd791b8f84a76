package daily.videostatus.prank;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

/**
 * The Application: gives the app context to the static helpers and keeps app-wide flags.
 */
public class AppController extends Application {

    private static AppController instance;

    /** Set by the hub's left arrow: Enter_detail then only edits and goes back. */
    public static boolean isActivityVisible;

    /** True while the scratch countdown runs: the scratched card can't pay again. */
    public static boolean isScratchLocked;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    // ======= the games' 30-second countdowns: "Time Left : NN", ending on "Time Left : 00" =======

    private static final long WAIT_MS = 30000;

    private static String timeLeft(long millisUntilFinished) {
        return String.format(java.util.Locale.US, "Time Left : %02d", (millisUntilFinished + 999) / 1000);
    }

    public static CountDownTimer createSlotTimer() {
        return new CountDownTimer(WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Slotmachine_act.timeLeftView.setText(timeLeft(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Slotmachine_act.timeLeftView.setText("Time Left : 00");
            }
        };
    }
}
