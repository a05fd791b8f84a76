/*
 * Holds one liked video as plain strings: the row id, the video id, the video and image URLs, the
 * title and the view count. Setters fill it and getters read it back. Unlike VideoDetails and
 * VideoExtras, it returns the video id as text without parsing it, and it also keeps a view count.
 */
package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A liked row as VideoDatabase fills it from tbl_liked_video.
 */
public class ItemInfo {

    private String id;
    private String videoId;
    private String videoUrl;
    private String imageUrl;
    private String title;
    /**
     * Kept as text, the same type as the view field of Video2.
     */
    private String views;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The id as stored: the key of the like checks and removals.
     */
    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
