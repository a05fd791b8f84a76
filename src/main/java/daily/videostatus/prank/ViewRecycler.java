/*
 * Keeps removed item views of a WheelView for reuse, in two FIFO lists. One list holds views of
 * real items; the other holds views of blank slots outside a non-cyclic wheel's item range.
 * recycleItems strips out-of-range children from the layout and caches them. getCachedView and
 * getEmptyView hand them back oldest first, and clearAll empties both lists.
 */
package daily.videostatus.prank;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
    private List<View> cachedViews;
    private List<View> emptyViews;
    private WheelView wheelView;

    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Removes the children whose items lie outside the range and caches them.
     * Returns the index of the first item still shown.
     */
    public int recycleItems(LinearLayout linearLayout, int firstItem, ItemsRange range) {
        // itemIndex tracks the item shown by the child at childIndex. childIndex advances only
        // when a child stays, because removing a child shifts the next one into the same slot.
        // Example: firstItem 5, children for items 5 to 8, and a range holding 6 to 8. Child 0
        // (item 5) is removed and firstItem becomes 6; items 6, 7 and 8 then stay, and 6 is
        // returned.
        int itemIndex = firstItem;
        int childIndex = 0;
        while (childIndex < linearLayout.getChildCount()) {
            if (range.contains(itemIndex)) {
                childIndex++;
            } else {
                addToCache(linearLayout.getChildAt(childIndex), itemIndex);
                linearLayout.removeViewAt(childIndex);
                // Only a removal at the front changes the first shown item.
                if (childIndex == 0) {
                    firstItem++;
                }
            }
            itemIndex++;
        }
        return firstItem;
    }

    public View getCachedView() {
        return pollView(this.cachedViews);
    }


    public View getEmptyView() {
        return pollView(this.emptyViews);
    }

    public void clearAll() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
        if (this.emptyViews != null) {
            this.emptyViews.clear();
        }
    }

    /**
     * Lists are created on first use, so callers must store the returned list.
     */
    private List<View> addToList(View view, List<View> list) {
        if (list == null) {
            list = new LinkedList<>();
        }
        list.add(view);
        return list;
    }

    private void addToCache(View view, int index) {
        WheelViewAdapter viewAdapter = this.wheelView.getViewAdapter();
        int itemsCount = viewAdapter.getItemsCount();
        // Outside the item range of a non-cyclic wheel, a child is a blank slot and goes to the
        // empty list; every other child goes to the cached list.
        if ((index < 0 || index >= itemsCount) && !this.wheelView.isCyclic()) {
            this.emptyViews = addToList(view, this.emptyViews);
            return;
        }
        while (index < 0) {
            index += itemsCount;
        }
        int position = index % itemsCount;
        this.cachedViews = addToList(view, this.cachedViews);
    }

    private View pollView(List<View> list) {
        // Returns null when the list was never created or has been emptied.
        if (list == null || list.size() <= 0) {
            return null;
        }
        View view = list.get(0);
        list.remove(0);
        return view;
    }
}
