/*
 * Plain record of a title, a video URL and a thumbnail URL. It starts with all three null, is
 * filled through setters and is read through getters, for example by VideoAdapter when binding a
 * row.
 */
package daily.videostatus.prank;

public class VideoItem {
    String title;
    String videoUrl;
    String thumbUrl;

    public VideoItem() {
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
