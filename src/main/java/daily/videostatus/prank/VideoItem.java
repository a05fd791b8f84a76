package daily.videostatus.prank;

public class VideoItem {
    String title;
    String videoUrl;
    String thumbUrl;

    /**
     * The fields are assigned to themselves here, so all three stay null until the setters run.
     */
    public VideoItem() {
        this.title = title;
        this.videoUrl = videoUrl;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
