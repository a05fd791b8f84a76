/*
 * Animates ViewPager swipes, where position is a page's offset from the current page in page
 * widths.
 */
package daily.videostatus.prank.LandScape_Video.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The leaving page fades and shrinks behind the one coming in.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages more than one width away are made invisible.
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
        } else if (position <= 0) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);
            // A page on the right stays in place because the translation cancels the slide, and it
            // grows as it comes in; at 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 and the alpha is
            // 0.5.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
