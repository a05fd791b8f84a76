package daily.videostatus.prank;

/**
 * A video and its image, as the generalize_data lists and the download folder give them.
 */
public class DuetVideo {
    String videoUrl;
    String imageUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideos(String videos) {
        this.videoUrl = videos;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.imageUrl = thumbUrl;
    }

    public void setImages(String images) {
        this.imageUrl = images;
    }
}
