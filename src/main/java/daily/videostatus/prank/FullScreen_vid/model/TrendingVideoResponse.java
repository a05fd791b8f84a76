/*
 * Gson model of the trending_videos reply. TrendingVideo adds nothing to Video2, so Gson reads
 * each item with the keys and fields of Video2.
 */
package daily.videostatus.prank.FullScreen_vid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrendingVideoResponse {

    @SerializedName("video_data")
    private List<TrendingVideo> videoData;

    public List<TrendingVideo> getVideoData() {
        return videoData;
    }

    /**
     * The same item as the video lists carry.
     */
    public static class TrendingVideo extends VideoListResponse.Video2 {
    }
}
