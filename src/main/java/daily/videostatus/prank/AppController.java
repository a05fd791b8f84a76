package daily.videostatus.prank;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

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
        return String.format(Locale.US, "Time Left : %02d", (millisUntilFinished + 999) / 1000);
    }

    public static CountDownTimer createLuckyTimer() {
        return new CountDownTimer(WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Lucky_act.timeLeftView.setText(timeLeft(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Lucky_act.timeLeftView.setText("Time Left : 00");
            }
        };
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

    /** Hides the scratched card while it runs; then a fresh card, or the "watch" prompt with none left. */
    public static CountDownTimer createScratchTimer() {
        isScratchLocked = true;
        return new CountDownTimer(WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Scratch_act.timeLeftText.setText(timeLeft(millisUntilFinished));
                Scratch_act.scratchCard.setVisibility(View.GONE);
                Scratch_act.messageText.setText("Please wait until 30 seconds to finish.");
                Scratch_act.messageLayout.setVisibility(View.VISIBLE);
                Scratch_act.watchButton.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                isScratchLocked = false;
                Scratch_act.timeLeftText.setText("Time Left : 00");
                if (AppHelper.getScratchLeft().equals("0")) {
                    Scratch_act.messageText.setText("Please watch video ad to get more scratch.");
                    Scratch_act.watchButton.setVisibility(View.VISIBLE);
                } else {
                    // a fresh cover over the new prize
                    Scratch_act.scratchCard.setScratchDrawable(getAppContext().getResources().getDrawable(R.drawable.ic_scratch_drawable));
                    Scratch_act.scratchCard.setVisibility(View.VISIBLE);
                    Scratch_act.messageLayout.setVisibility(View.GONE);
                }
            }
        };
    }
}
