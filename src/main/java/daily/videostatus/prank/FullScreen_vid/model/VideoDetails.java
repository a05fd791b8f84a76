/*
 * Holds one downloaded video as strings set one at a time. It hands the video id back as an int,
 * which matches the int video_id fields of VideoApi.
 */
package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A downloaded row as VideoDatabase fills it from tbl_download_video.
 */
public class VideoDetails {

    private String id;
    private String videoId;
    private String videoUrl;
    private String thumbUrl;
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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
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
     * Parses on every call, for example "42" gives 42. A null or non-numeric stored id throws
     * NumberFormatException.
     */
    public int getVideoId() {
        return Integer.parseInt(videoId);
    }
}
