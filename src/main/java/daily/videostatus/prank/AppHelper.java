package daily.videostatus.prank;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
        TextView titleView = activity.findViewById(R.id.tvHeaderTitle);
        TextView pointsView = activity.findViewById(R.id.tvHeaderPoints);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (pointsView != null) {
            pointsView.setText(getPoints());
        }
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
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoInternet(Activity activity) {
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_LONG).show();
    }
}
