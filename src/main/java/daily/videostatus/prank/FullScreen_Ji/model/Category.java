/*
 * A category that Gson fills from the API: an id, a title and a media table holding a url; only
 * the title can be changed after parsing.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.Serializable;

public class Category implements Serializable {
    private int id;
    private String title;
    private RecentVideo.MediaTable mediaTable;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RecentVideo.MediaTable getMediaTable() {
        return mediaTable;
    }
}
