/*
 * Touches go to WheelScroller, which reports pixel distances back through scrollListener. doScroll
 * adds each distance to scrollingOffset, and once half an item has passed it moves currentItem and
 * removes that whole item height from the offset. Each draw rebuilds a LinearLayout of currentItem
 * with visibleItems/2+1 items on either side, measures it, and shifts the canvas so the current
 * item is centred and moved by scrollingOffset. Changes of currentItem notify the changing
 * listeners; scroll start and stop notify the scrolling listeners, the stop only once per started
 * scroll.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of item views. The current item sits in the middle; WheelScroller moves the
 * items by pixels, and ViewRecycler keeps the views that leave the visible range for reuse.
 */
public class WheelView extends View {
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Stays 0 until a child view has been measured; after that the first measured height is kept.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    /** Pixels the items are shifted down from the current item's rest position. */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;

    private WheelViewAdapter viewAdapter;
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the layout's first child; it can be negative or past the end, and onDraw
     * uses it to find the current item's row.
     */
    private int firstItem;
    private final ViewRecycler recycler = new ViewRecycler(this);
    private final WheelScroller scroller;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
        @Override
        public void onScrolled(int distance) {
            doScroll(distance);
            int height = getHeight();
            // A fling is capped at the view's height, for example 350 px in a 300 px view becomes
            // 300, and the scroller is stopped.
            if (Math.abs(scrollingOffset) > height) {
                scrollingOffset = scrollingOffset > 0 ? height : -height;
                scroller.stopScroll();
            }
        }

        @Override
        public void onScrollStarted() {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScrollFinished() {
            // justify: bring the nearest item back to rest
            if (Math.abs(scrollingOffset) > 1) {
                // Offsets of one pixel or less are left as they are; onScrollStopped sets them to
                // 0 anyway.
                scroller.startScroll(scrollingOffset, 0);
            }
        }

        @Override
        public void onScrollStopped() {
            // The flag makes onScrollingFinished fire once for each onScrollingStarted, even if
            // the scroller reports a stop more than once.
            if (isScrollingPerformed) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
                isScrollingPerformed = false;
            }
            // Clearing the offset makes the current item rest exactly in the middle.
            scrollingOffset = 0;
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new WheelScroller(context, scrollListener);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The cached views were made by the old adapter, so they are dropped before the new one is
        // used.
        recycler.clearAll();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // wrap keeps the index in range, for example -1 with 5 items gives 4 and 7 gives 2.
            index = wrap(index, count);
        }
        if (index != currentItem) {
            // The offset is dropped so that the new item is drawn at rest and not shifted.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Turns the wheel by itemsToScroll items (negative: back) over time ms. */
    public void scroll(int itemsToScroll, int time) {
        // getItemHeight may build and measure the items first; while it is still 0 only the
        // leftover offset is scrolled.
        scroller.startScroll(itemsToScroll * getItemHeight() + scrollingOffset, time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // A disabled wheel returns false, so the touch goes on to other views.
        return scroller.onTouchEvent(event);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the index, so count is added before a second %, for example
        // -7 with 5 gives (-2 + 5) % 5 = 3.
        return ((index % count) + count) % count;
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** Moves the items by delta pixels; whole items passed become the new current item. */
    private void doScroll(int delta) {
        // The delta is added before the height check, so scrolling before the items are measured
        // still builds up in the offset.
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = itemsCount();
        if (height == 0 || count == 0) {
            return;
        }
        // items passed, rounded to the nearest: a positive offset shows earlier items
        int passed = (scrollingOffset + (scrollingOffset > 0 ? height / 2 : -height / 2)) / height;
        // With a height of 40, an offset of 25 gives (25 + 20) / 40 = 1, so the item one step back
        // becomes current and the offset becomes -15; an offset of 15 gives 0.
        int pos = currentItem - passed;
        if (isCyclic) {
            pos = wrap(pos, count);
        } else {
            pos = Math.max(0, Math.min(count - 1, pos));
            // At either end the index is held in range and passed is recomputed, so the extra
            // pixels stay in the offset, which the height cap in onScrolled limits.
            passed = currentItem - pos;
        }
        scrollingOffset -= passed * height;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChanged(old, pos);
        }
        invalidate();
    }

    private int getItemHeight() {
        // The items are built and measured at the current width only while no height is known and
        // the adapter has items.
        if (itemHeight == 0 && itemsCount() > 0) {
            buildItems();
            measureItems(getWidth());
        }
        return itemHeight;
    }

    /** Fills the items layout with the current item and the items around it. */
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // The layout's existing children go to the recycler before it is refilled, and the first
        // index it returns is replaced on the next line.
        firstItem = recycler.recycleItems(itemsLayout, firstItem, new ItemsRange());
        // With 5 visible items, half is 3, so 7 views from currentItem-3 to currentItem+3 are
        // built, one extra on each side for items that are partly scrolled in.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        int count = itemsCount();
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view;
            if (isCyclic || (i >= 0 && i < count)) {
                view = viewAdapter.getItem(wrap(i, count), recycler.getCachedView(), itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(recycler.getEmptyView(), itemsLayout);
                if (view == null) {
                    view = new View(getContext());
                }
                // Slots past the ends of a wheel that is not cyclic get a 1 px wide spacer as tall
                // as one item, so the real items keep their places; on the very first build the
                // height is still 0.
                view.setLayoutParams(new LinearLayout.LayoutParams(1, itemHeight));
            }
            itemsLayout.addView(view);
        }
    }

    private void measureItems(int width) {
        // Width 0 in onMeasure means UNSPECIFIED, so the layout reports its natural width.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < itemsLayout.getChildCount() && itemHeight == 0; i++) {
            // Takes the height of the first child whose measured height is not 0 and stops once
            // one is found.
            itemHeight = itemsLayout.getChildAt(i).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (itemsCount() > 0) {
            buildItems();
            measureItems(0);
            width = itemsLayout.getMeasuredWidth();
        }
        // The height asked for is one item row times visibleItems plus padding, for example 40 * 5
        // = 200 px.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0) {
            return;
        }
        buildItems();
        measureItems(getWidth());
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // With a view height of 200, an item height of 40 and currentItem - firstItem = 3, the
        // shift is 80 - 120 + offset, so the current item's top lands at 80 and the item is
        // centred.
        canvas.translate(0, (getHeight() - itemHeight) / 2f - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }
}
