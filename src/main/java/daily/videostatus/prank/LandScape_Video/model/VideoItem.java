/*
 * Carries a video's title, video address and image. The transient type is left out of
 * serialization and defaults to 0 for a real video, while VideoItem(int) builds placeholder rows.
 * setVideoUrl and setThumbnail write the fields that getVideo and getImage read, which is how
 * VideoRepository.searchTitles rebuilds items from rows.
 */
package daily.videostatus.prank.LandScape_Video.model;

/**
 * A video of a list, or with another type a row of the list (4 ad, 5 loading, 16 header).
 */
public class VideoItem {
    private String title;
    private String video;
    private String image;
    private transient int type = 0;

    public VideoItem() {
    }

    public VideoItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideoUrl(String videoUrl) {
        this.video = videoUrl;
    }

    public String getImage() {
        return image;
    }

    public void setThumbnail(String thumbnail) {
        this.image = thumbnail;
    }
}
