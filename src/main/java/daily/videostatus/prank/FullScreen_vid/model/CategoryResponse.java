/*
 * Gson model of the special_category reply: a success flag and the list of categories, each with
 * an id and a name. Gson fills the fields by reflection from the SerializedName keys, which is why
 * there are only getters; a key missing from the reply leaves its field 0 or null.
 */
package daily.videostatus.prank.FullScreen_vid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("success")
    private int success;

    @SerializedName("category_data")
    private List<Category2> categoryData;

    public int getSuccess() {
        return success;
    }

    public List<Category2> getCategoryData() {
        return categoryData;
    }

    /**
     * getCategoryWiseVideo takes the category id as a string, so this int must be converted before
     * it is sent back.
     */
    public static class Category2 {

        @SerializedName("category_id")
        private int categoryId;

        @SerializedName("category_name")
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
