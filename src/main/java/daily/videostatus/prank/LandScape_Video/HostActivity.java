package daily.videostatus.prank.LandScape_Video;

/**
 * A host that wants to hear how far a page has scrolled.
 */
public interface HostActivity {
    void onLoadMore();

    void onLoadFirst();
}
