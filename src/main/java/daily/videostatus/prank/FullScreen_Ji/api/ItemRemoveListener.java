/*
 * Callback that carries only the int position of a list row to remove.
 */
package daily.videostatus.prank.FullScreen_Ji.api;

public interface ItemRemoveListener {
    void onItemRemove(int position);
}
