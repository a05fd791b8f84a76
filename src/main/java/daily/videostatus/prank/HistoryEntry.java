/*
 * Plain holder for a title, a URL and a count, filled through setters. It has no getters, so its
 * fields are read directly or by Gson reflection.
 */
package daily.videostatus.prank;

public class HistoryEntry {
    String title;
    String url;
    int count;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setCount(int count) { this.count = count; }

}
