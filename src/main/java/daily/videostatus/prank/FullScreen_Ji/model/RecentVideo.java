/*
 * Holder for three nested types that Gson uses when it reads a Video: a media table with a url,
 * and the join rows that link a video to a category or a language by id.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.Serializable;

/** The parts a video carries: its thumbnail, its categories and its languages. */
public class RecentVideo {

    public static class MediaTable implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * categoryId is a plain int that reads 0 when absent; categoryTable stays null unless the JSON
     * nests the full category.
     */
    public static class VideosCategory implements Serializable {
        private int categoryId;
        private Category categoryTable;

        public int getCategoryId() {
            return categoryId;
        }

        public Category getCategoryTable() {
            return categoryTable;
        }
    }

    public static class VideosLanguage implements Serializable {
        private int languageId;
        private Language languageTable;

        public int getLanguageId() {
            return languageId;
        }

        public Language getLanguageTable() {
            return languageTable;
        }
    }
}
