package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The root package's helper: one store for the coin balance and the counters of the games, the
 * screen header (title and balance), the click animation and the network check.
 */
public class AppHelper {

    private static final String PREFS = "mypref";
    private static final String KEY_POINTS = "points";

    private static SharedPreferences prefs() {
        return AppController.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The coin balance, a whole number as text. */
    public static String getPoints() {
        return getString(KEY_POINTS, "0");
    }

    /** Sets the balance to {@code points}. */
    public static void updatePoints(int points) {
        putString(KEY_POINTS, String.valueOf(points));
    }

    /** Adds {@code points} to the balance. */
    public static void addPoints(int points) {
        updatePoints(Integer.parseInt(getPoints()) + points);
    }

    public static String getVideoCount() {
        return getString("videoCount", "0");
    }

    /** Shows {@code title} and the balance in the screen's header. */
    public static void updateHeader(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.tvHeaderTitle)).setText(title);
        ((TextView) activity.findViewById(R.id.tvHeaderPoints)).setText(getPoints());
    }

    /** A short press-in of the tapped view. */
    public static void playClick(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoInternet(Activity activity) {
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_LONG).show();
    }

    // ======= games: turns left, counts and refills (decimal strings) =======

    /** Spins, slots and scratches after a refill ("watch video"), and spins per free scratch card. */
    public static final String defaultSpins = "10";
    public static final String slotRefillValue = "10";
    public static final String defaultScratchCount = "10";
    public static final String scratchBySpinValue = "5";

    public static String getSpinsLeft() {
        return getString("spin", defaultSpins);
    }

    /** Spins still to go before a free scratch card. */
    public static String getScratchBySpin() {
        return getString("scratchBySpin", scratchBySpinValue);
    }

    public static String getSpinCount() {
        return getString("spinCount", "0");
    }

    public static String getSlotsLeft() {
        return getString("slot", slotRefillValue);
    }

    public static String getSlotCount() {
        return getString("slotCount", "0");
    }

    public static String getScratchLeft() {
        return getString("scratch", defaultScratchCount);
    }

    public static String getScratchCount() {
        return getString("scratchCount", "0");
    }

    /** Plays a short sound from res/raw. */
    public static void playSound(int rawResId) {
        MediaPlayer player = MediaPlayer.create(AppController.getAppContext(), rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /** A plain message with an OK button. */
    public static void showInfoDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
