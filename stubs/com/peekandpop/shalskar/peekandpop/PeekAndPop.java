// Stand-in for PeekAndPop (not served by the registry): a long press on a registered view shows the
// peek layout over the activity until the finger is lifted.
package com.peekandpop.shalskar.peekandpop;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PeekAndPop {

    public interface OnGeneralActionListener {
        void onPeek(View longClickView, int position);

        void onPop(View longClickView, int position);
    }

    public interface OnHoldAndReleaseListener {
        void onHold(View view, int position);

        void onLeave(View view, int position);

        void onRelease(View view, int position);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parentViewGroup;
        private int peekLayoutId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder parentViewGroupToDisallowTouchEvents(ViewGroup parentViewGroup) {
            this.parentViewGroup = parentViewGroup;
            return this;
        }

        public Builder peekLayout(int peekLayoutId) {
            this.peekLayoutId = peekLayoutId;
            return this;
        }

        public PeekAndPop build() {
            return new PeekAndPop(this);
        }
    }

    private final Activity activity;
    private final ViewGroup parentViewGroup;
    private final FrameLayout peekContainer;
    private final View peekView;
    private OnGeneralActionListener generalActionListener;
    private OnHoldAndReleaseListener holdAndReleaseListener;
    private View peekingView;
    private int peekingPosition;

    protected PeekAndPop(Builder builder) {
        activity = builder.activity;
        parentViewGroup = builder.parentViewGroup;
        peekContainer = new FrameLayout(activity);
        // A plain dimmed layer with no blur and no opening or closing animation, both of which the
        // library can apply.
        peekContainer.setBackgroundColor(Color.argb(160, 0, 0, 0));
        peekView = LayoutInflater.from(activity).inflate(builder.peekLayoutId, peekContainer, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(peekView.getLayoutParams());
        params.gravity = android.view.Gravity.CENTER;
        peekContainer.addView(peekView, params);
    }

    public void setOnGeneralActionListener(OnGeneralActionListener generalActionListener) {
        this.generalActionListener = generalActionListener;
    }

    /**
     * Stored only: this stub never calls the hold-and-release listener, while the library reports
     * holding, leaving and releasing over the peek view's hold views.
     */
    public void setOnHoldAndReleaseListener(OnHoldAndReleaseListener holdAndReleaseListener) {
        this.holdAndReleaseListener = holdAndReleaseListener;
    }

    public View getPeekView() {
        return peekView;
    }

    /** A long press on the view peeks with this position; a rebind replaces the position. */
    public void addLongClickView(final View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                peek(v, position);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (peekingView == v && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    pop();
                    return true;
                }
                return false;
            }
        });
    }

    private void peek(View view, int position) {
        if (peekingView != null) {
            pop();
        }
        peekingView = view;
        peekingPosition = position;
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(peekContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (generalActionListener != null) {
            generalActionListener.onPeek(view, position);
        }
    }

    private void pop() {
        View view = peekingView;
        if (view == null) {
            return;
        }
        peekingView = null;
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(false);
        }
        if (peekContainer.getParent() != null) {
            ((ViewGroup) peekContainer.getParent()).removeView(peekContainer);
        }
        if (generalActionListener != null) {
            generalActionListener.onPop(view, peekingPosition);
        }
    }
}
