package daily.videostatus.prank.LandScape_Video.utils;

public class AppConstants {
    /** VideoLoader: the whole download folder; any other type reads its landscape subfolder. */
    public static final int TYPE_ALL = 0;
    /** Video types, shown as a two-column grid or as a list. */
    public static final int VIDEO_TYPE_GRID = 1;
    public static final int VIDEO_TYPE_LIST = 2;
}
