/*
 * One video record that Gson reads from the API, and that VideoStore and AppHelper write back to
 * preferences as JSON. Every field name is therefore both an API key and a cache key, and renaming
 * one drops it from older cached lists. The class and all its nested parts are Serializable.
 * Counters are plain ints that read 0 when absent.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.Serializable;
import java.util.List;

/** A status video of the browser's API; viewType tells the list rows apart (2 = video). */
public class Video implements Serializable {

    /**
     * A primitive int, so a record without an id reads as 0. AppHelper's watch history compares
     * ids with ==, so records with equal ids, zero included, replace one another there.
     */
    private int id;
    /**
     * Boxed so that a missing or null media_id stays null rather than 0; unboxing it without a
     * check throws a NullPointerException.
     */
    private Integer media_id;
    private String title;
    private String created;
    private int enabled;
    private int comment;
    private String tags;
    private int likes;
    private int views;
    private int share;
    private int downloads;
    private String description;
    private String url;
    private String local;
    private String type;
    private String video;
    private RecentVideo.MediaTable mediaTable;
    private List<RecentVideo.VideosCategory> videosCategories;
    private List<RecentVideo.VideosLanguage> videosLanguages;
    /**
     * The initializer runs because Gson uses the implicit no-arg constructor, so a record read
     * from JSON is 2 unless the JSON gives another viewType. With no setter, those are its only
     * sources.
     */
    private int viewType = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Integer media_id) {
        this.media_id = media_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public RecentVideo.MediaTable getMediaTable() {
        return mediaTable;
    }

    public void setMediaTable(RecentVideo.MediaTable mediaTable) {
        this.mediaTable = mediaTable;
    }

    public List<RecentVideo.VideosCategory> getVideosCategories() {
        return videosCategories;
    }

    public void setVideosCategories(List<RecentVideo.VideosCategory> videosCategories) {
        this.videosCategories = videosCategories;
    }

    public List<RecentVideo.VideosLanguage> getVideosLanguages() {
        return videosLanguages;
    }

    public void setVideosLanguages(List<RecentVideo.VideosLanguage> videosLanguages) {
        this.videosLanguages = videosLanguages;
    }

    public int getViewType() {
        return viewType;
    }
}
