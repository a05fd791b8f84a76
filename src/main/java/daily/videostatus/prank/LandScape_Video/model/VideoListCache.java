/*
 * Keeps one VideoItem list in a lazily created process-wide singleton, starting as an empty list.
 * setVideos stores the caller's list reference itself, so later changes the caller makes to that
 * list show through here.
 */
package daily.videostatus.prank.LandScape_Video.model;

import java.util.ArrayList;

/**
 * The list last shown by SearchByValueActivity.
 */
public class VideoListCache {
    private static VideoListCache instance;
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public static VideoListCache getInstance() {
        if (instance == null) {
            instance = new VideoListCache();
        }
        return instance;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
