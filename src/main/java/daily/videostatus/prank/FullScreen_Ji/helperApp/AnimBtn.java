package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** The players' action button (view, download, share): an image button that shows a checked state. */
public class AnimBtn extends AppCompatImageButton {

    public AnimBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setColorFilter(checked ? Color.rgb(255, 64, 129) : Color.WHITE);
    }
}
