package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A downloaded row as VideoDatabase fills it: category = id, title = videoid, url = videopath,
 * thumbUrl = imagepath, views = videotitle.
 */
public class VideoDetails {

    private String category;
    private String title;
    private String url;
    private String thumbUrl;
    private String views;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getVideoUrl() {
        return url;
    }

    public int getVideoId() {
        return Integer.parseInt(title);
    }
}
