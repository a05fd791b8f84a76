/*
 * A plain AppCompatTextView subclass whose two constructors only pass through, so both XML layouts
 * and code can create it.
 */
package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The browser's text view. */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
