/*
 * Wrapper that Gson writes and reads as one object, so a category list round-trips under the
 * categoryList key.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.util.List;

/** The cached home category strip. */
public class CategoryHomeListModel {
    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
