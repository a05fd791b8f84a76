/*
 * Contract a wheel view uses to get its item count, item views and blank views for empty slots,
 * and to register data-change observers.
 */
package daily.videostatus.prank;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);

    public View getItem(int index, View view, ViewGroup viewGroup);

    public View getEmptyItem(View view, ViewGroup viewGroup);

    public int getItemsCount();

}
