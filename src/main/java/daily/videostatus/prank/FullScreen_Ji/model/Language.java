/*
 * A language entry. id is a boxed Integer so it stays null when the JSON lacks it, and selected
 * holds the user's choice, false by default.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.Serializable;

public class Language implements Serializable {
    private Integer id;
    private String language;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
