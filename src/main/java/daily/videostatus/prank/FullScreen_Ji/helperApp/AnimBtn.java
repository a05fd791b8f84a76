package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

/** The players' action button (view, download, share): an image button that shows a checked state. */
public class AnimBtn extends AppCompatImageButton implements Checkable {

    private boolean checked;

    public AnimBtn(Context context) {
        this(context, null);
    }

    public AnimBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setColorFilter(checked ? Color.rgb(255, 64, 129) : Color.WHITE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
