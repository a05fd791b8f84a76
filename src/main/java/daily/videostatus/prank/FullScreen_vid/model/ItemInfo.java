package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A liked row as VideoDatabase fills it: name = id, title = videoid, thumbUrl = videopath,
 * category = imagepath, url = videotitle, views = videoview.
 */
public class ItemInfo {

    private String name;
    private String title;
    private String thumbUrl;
    private String category;
    private String url;
    private String views;

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getVideoUrl() {
        return thumbUrl;
    }

    public int getVideoId() {
        return Integer.parseInt(title);
    }

    public String getImageUrl() {
        return category;
    }
}
