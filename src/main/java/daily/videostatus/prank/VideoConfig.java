/*
 * Static, app-wide values: a shared mutable list of saved-video strings and a label.
 */
package daily.videostatus.prank;

import java.util.ArrayList;

public class VideoConfig {
    public static ArrayList<String> savedVideos = new ArrayList<>();
    public static String fullScreenLabel = "Full Screen";
}
