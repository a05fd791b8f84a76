/*
 * Holds one category as parsed from the backend, with read-only name, image, identifier and value.
 * viewType is transient, so serializers such as Gson skip it; it is a local display type set by
 * code and starts at 0.
 */
package daily.videostatus.prank.LandScape_Video.model;

/**
 * A category tile; its identifier and value tell SearchByValueActivity what to list.
 */
public class CategoryItem {
    private String name;
    private String image;
    private int identifier;
    private String value;
    private transient int viewType = 0;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getValue() {
        return value;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
