/*
 * Holds one watched video as strings set one at a time, and gives the video id back as an int, as
 * VideoDetails does.
 */
package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A watched row as VideoDatabase fills it from tbl_watch_video.
 */
public class VideoExtras {

    private String id;
    private String videoId;
    private String videoUrl;
    private String imageUrl;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Parses on every call, so "7" gives 7. A null or non-numeric id throws NumberFormatException
     * instead of returning a default.
     */
    public int getVideoId() {
        return Integer.parseInt(videoId);
    }
}
