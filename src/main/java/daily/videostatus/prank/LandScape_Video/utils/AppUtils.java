/*
 * Small helpers: parseDate and dpToPx sit behind a lazily created singleton, and hideKeyboard is
 * static. hideKeyboard closes the soft keyboard that belongs to the given view's window.
 */
package daily.videostatus.prank.LandScape_Video.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Reads text with the given pattern; null when it cannot be read.
     */
    public Date parseDate(String text, String pattern) {
        try {
            // A new formatter per call in the default locale means no shared state; a null text
            // throws NullPointerException, which this catch does not turn into null.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public float dpToPx(float dp, Context context) {
        // The result is not rounded, for example 8 dp at density 2.0 gives 16.0 px and at 1.5
        // gives 12.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
