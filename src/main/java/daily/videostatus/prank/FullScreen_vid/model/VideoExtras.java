package daily.videostatus.prank.FullScreen_vid.model;

/**
 * A watched row as VideoDatabase fills it: name = id, title = videoid, url = videopath,
 * category = imagepath, views = videotitle.
 */
public class VideoExtras {

    private String name;
    private String title;
    private String url;
    private String category;
    private String views;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getImageUrl() {
        return category;
    }
}
