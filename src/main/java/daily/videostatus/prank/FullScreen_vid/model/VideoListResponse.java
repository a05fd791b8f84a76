/*
 * Gson model of the list replies of search_video, videos and category_videos: a success flag and
 * the video_data list. RandomVideoResponse and TrendingVideoResponse reuse its Video2 item, so a
 * change to Video2 affects all three replies.
 */
package daily.videostatus.prank.FullScreen_vid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {

    @SerializedName("success")
    private int success;

    @SerializedName("video_data")
    private List<Video2> videoData;

    public int getSuccess() {
        return success;
    }

    public List<Video2> getVideoData() {
        return videoData;
    }

    /**
     * One video as the backend sends it: an int id, a title, the video and thumbnail URLs, the
     * view count as text and a tag. It has only getters because Gson fills the fields.
     */
    public static class Video2 {

        /**
         * An int here, while the local row classes store the id as text and parse it back.
         */
        @SerializedName("video_id")
        private int videoId;

        @SerializedName("video_title")
        private String videoTitle;

        @SerializedName("video_url")
        private String videoUrl;

        @SerializedName("thumb_url")
        private String thumbUrl;

        @SerializedName("view")
        private String view;

        @SerializedName("tag")
        private String tag;

        public int getVideoId() {
            return videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getView() {
            return view;
        }

        public String getTag() {
            return tag;
        }
    }
}
