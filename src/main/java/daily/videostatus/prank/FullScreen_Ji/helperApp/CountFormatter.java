package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Counts for the video rows ("1.2k") and the sizes of the full-screen player's toolbar. */
public class CountFormatter {

    private static final String[] SUFFIXES = {"k", "M", "G"};

    /** 999 gives "999", 1000 "1k", 1234 "1.2k", 15300 "15k". */
    public static String format(int value) {
        if (value < 1000) {
            return Integer.toString(value);
        }
        int unit = 0;
        long divideBy = 1000;
        while (unit < SUFFIXES.length - 1 && value >= divideBy * 1000) {
            divideBy *= 1000;
            unit++;
        }
        long tenths = value / (divideBy / 10);
        return (tenths < 100 && tenths % 10 != 0 ? (tenths / 10d) + "" : (tenths / 10) + "") + SUFFIXES[unit];
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** Pixels as they are: the status bar height is measured in pixels already. */
    public static int convertSize(int size) {
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
