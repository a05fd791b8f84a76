/*
 * Static values: the folder name downloads go under, and a list of ids.
 */
package daily.videostatus.prank.FullScreen_vid;

import java.util.ArrayList;

public class FullScreenSettings {

    public static String folderName = "Full Screen Video Status";
    public static ArrayList<String> savedIds = new ArrayList<>();


}
