package daily.videostatus.prank.FullScreen_Ji.model;

import java.util.List;

/** A cached video list (the home tabs' first page). */
public class VideoListModel {
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
