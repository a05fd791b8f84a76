/*
 * Extends the package's player to drive a reward ring on PortraitsVideoAct. coinStep records the
 * highest step already reported. setUp resets it when a different data source array is given, and
 * onStatePreparing clears the ring while the step is zero. setProgressAndText raises the ring by
 * whole played seconds, capped at ten.
 */
package daily.videostatus.prank.FullScreen_Ji.jzvideoCustom;

import android.content.Context;
import android.util.AttributeSet;

import daily.videostatus.prank.FullScreen_Ji.uiApp.PortraitsVideoAct;

/**
 * The row player of the portrait list. Each second played of the video set up moves the screen's
 * coin ring one step, up to 10 steps (the reward).
 */
public class JZVideoPlayerStandard extends VideoPlayer {

    private int coinStep;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        Object[] before = this.dataSourceObjects;
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // Compared by reference: setting up the same array again keeps the progress, so the ring
        // is not reset.
        if (this.dataSourceObjects != before) {
            coinStep = 0;
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (coinStep == 0 && getContext() instanceof PortraitsVideoAct) {
            ((PortraitsVideoAct) getContext()).setCoinProgress(0);
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // position is in milliseconds: 3500 gives step 3, and anything from 10000 on stays at 10.
        int step = (int) Math.min(10, position / 1000);
        // The step only grows, and only while playing, so seeking back never lowers the ring and
        // each step is reported once.
        if (currentState == CURRENT_STATE_PLAYING && step > coinStep && getContext() instanceof PortraitsVideoAct) {
            coinStep = step;
            ((PortraitsVideoAct) getContext()).setCoinProgress(step);
        }
    }
}
