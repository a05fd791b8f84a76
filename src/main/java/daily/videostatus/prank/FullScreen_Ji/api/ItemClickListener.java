/*
 * Callback that reports a tap on a list row: the tapped view and its position.
 */
package daily.videostatus.prank.FullScreen_Ji.api;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
