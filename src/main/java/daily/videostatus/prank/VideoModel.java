/*
 * Serializable record of one video's text metadata, plus three string lists per instance. Values
 * come in through the setters or through the nested Builder, whose build copies its fields into a
 * fresh model. Only some fields have getters. videoPath, tags and likes can be set but are read
 * here only by toString, and timestamp has a setter but no getter.
 */
package daily.videostatus.prank;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoModel implements Serializable {
    /**
     * Public and mutable, created empty for each model, and serialized with it; ArrayList and
     * String are both Serializable.
     */
    public ArrayList<String> favourites = new ArrayList<>();
    public ArrayList<String> watched = new ArrayList<>();
    public ArrayList<String> downloads = new ArrayList<>();
    private String videoID;
    private String title;
    private String thumbImage;
    private String subtitle;
    private String author;
    private String category;
    private String language;
    private String genre;
    private String region;
    private String duration;
    private String quality;
    private String videoPath;
    private String tags;
    private String likes;

    /**
     * Stays 0 unless setTimestamp or the Builder supplies a value.
     */
    private long timestamp = 0L;
    /**
     * Starts false; toString reports it under the key isFav.
     */
    private boolean favourite = false;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints seven fields; unset strings concatenate as null, so a model with only title A
        // gives videoID='null', title='A', … isFav=false.
        return "ModelVideo{" +
                "videoID='" + videoID + '\'' +
                ", title='" + title + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", tags='" + tags + '\'' +
                ", likes='" + likes + '\'' +
                ", isFav=" + favourite +
                '}';
    }

    /**
     * Collects values through chained setters that each return this, as in new
     * Builder().setTitle(t).setVideoID(id).build().
     */
    public static class Builder {
        private String videoID;
        private String title;
        private String thumbImage;
        /**
         * subtitle through quality have no Builder setter, so build copies null for them; set them
         * afterwards through the model's own setters.
         */
        private String subtitle;
        private String author;
        private String category;
        private String language;
        private String genre;
        private String region;
        private String duration;
        private String quality;
        private String videoPath;
        private String tags;
        private String likes;

        /**
         * Matches the model's default, so a Builder that never calls setTimestamp yields timestamp
         * 0.
         */
        private long timestamp = 0L;


        public Builder setLikes(String likes) {
            this.likes = likes;
            return this;
        }

        public Builder setTags(String tags) {
            this.tags = tags;
            return this;
        }

        public Builder setThumbImage(String thumbImage) {
            this.thumbImage = thumbImage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVideoID(String videoID) {
            this.videoID = videoID;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public VideoModel build() {
            // Each call makes a new model, so one Builder can yield several independent models.
            // The three lists start empty and favourite false, because build does not touch them.
            VideoModel model = new VideoModel();
            model.likes = this.likes;
            model.tags = this.tags;
            model.thumbImage = this.thumbImage;
            model.subtitle = this.subtitle;
            model.author = this.author;
            model.category = this.category;
            model.language = this.language;
            model.genre = this.genre;
            model.region = this.region;
            model.duration = this.duration;
            model.quality = this.quality;
            model.title = this.title;
            model.videoID = this.videoID;
            model.videoPath = this.videoPath;
            model.timestamp = this.timestamp;
            return model;
        }

    }
}
