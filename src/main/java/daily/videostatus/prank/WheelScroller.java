/*
 * Turns touch drags, flings and programmatic scrolls into pixel deltas for a ScrollListener.
 * onTouchEvent reports drag distances directly and passes events to a GestureDetector, whose fling
 * starts an android.widget.Scroller. A Handler then steps the Scroller with repeated messages and
 * reports the delta of each step. When the scroll phase ends, onScrollFinished fires and a justify
 * phase runs through the same loop, ending in onScrollStopped. isScrolling pairs each
 * onScrollStarted with one onScrollStopped.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {
    private Context context;

    private final int justifyMessage = 1;
    private ScrollListener listener;
    private int lastScrollY;
    private float lastTouchY;

    private boolean isScrolling;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The delta is last minus current Y, so a Scroller moving toward larger Y reports
            // negative distances.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScrolled(delta);
            }
            // Marks the scroller done once it is within 1 px of its target, so the loop does not
            // keep stepping through sub-pixel moves.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                int finalY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Re-posting the same what keeps one loop running per phase. The scroll message ends
            // in finishScroll, which starts the justify phase, and the justify message ends in
            // endScrolling.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == scrollMessage) {
                finishScroll();
            } else {
                endScrolling();
            }


        }
    };
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The velocity is negated, so a downward fling (positive velocityY) moves the Scroller
            // toward negative Y. Through the delta above, it reports positive distances, the same
            // sign as a downward drag. The Y limits are effectively unbounded.
            scroller.fling(0, lastScrollY, 0, (int) (-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(scrollMessage);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return true;
        }

    };

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private final int scrollMessage = 0;


    public WheelScroller(Context context, ScrollListener listener) {
        // gestureListener is set by a field initializer, so it already exists when the constructor
        // runs.
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(this.context, interpolator);
    }

    /**
     * Scrolls distance pixels over time ms, or 400 ms when time is 0. It uses the scroll message so that
     * justify follows.
     */
    public void startScroll(int distance, int time) {
        int duration;
        this.scroller.forceFinished(true);
        // Example: startScroll(120, 0) animates the Scroller from 0 to 120 over 400 ms, and the
        // reported deltas add up to -120.
        this.lastScrollY = 0;
        if (time != 0) {
            duration = time;
        } else {
            duration = 400;
        }
        this.scroller.startScroll(0, 0, 0, distance, duration);
        sendMessage(scrollMessage);
        notifyScrollStarted();
    }

    public void stopScroll() {
        this.scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // On ACTION_DOWN any animation and pending messages stop so the finger takes over.
        if (action == MotionEvent.ACTION_DOWN) {
            this.lastTouchY = motionEvent.getY();
            this.scroller.forceFinished(true);
            removeMessages();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The delta is truncated to whole pixels, and lastTouchY moves only when the delta is
            // non-zero. Sub-pixel moves therefore accumulate until they reach a full pixel.
            int y = (int) (motionEvent.getY() - this.lastTouchY);
            if (y != 0) {
                notifyScrollStarted();
                this.listener.onScrolled(y);
                this.lastTouchY = motionEvent.getY();
            }
        }
        // On ACTION_UP, when the detector saw no fling, justify starts at once.
        if (!this.gestureDetector.onTouchEvent(motionEvent) && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void sendMessage(int i) {
        // Clearing both message kinds first leaves a single pending message, so a new phase
        // replaces any running one.
        removeMessages();
        this.handler.sendEmptyMessage(i);
    }

    private void removeMessages() {
        this.handler.removeMessages(scrollMessage);
        this.handler.removeMessages(this.justifyMessage);
    }

    private void finishScroll() {
        // onScrollFinished fires before the justify message is posted.
        this.listener.onScrollFinished();
        sendMessage(this.justifyMessage);
    }

    private void notifyScrollStarted() {
        if (!this.isScrolling) {
            this.isScrolling = true;
            this.listener.onScrollStarted();
        }
    }

    void endScrolling() {
        if (this.isScrolling) {
            this.listener.onScrollStopped();
            this.isScrolling = false;
        }
    }

    /**
     * Listener for scrolling events
     */
    public interface ScrollListener {
          /**
     * Scrolling callback called when scrolling is performed
     * @param distance distance to scroll in pixels
     */
    void onScrolled(int distance);

        /**
         * Starting callback called when scrolling is started
         */
        void onScrollStarted();

        /**
         * Called when scrolling ends, before justifying
         */
        void onScrollFinished();

        /**
         * Called when scrolling has stopped completely
         */
        void onScrollStopped();
    }
}
