package daily.videostatus.prank;

/**
 * Told when a WheelView starts scrolling and when it has stopped on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
