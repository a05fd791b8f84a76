/*
 * Gson model of the random_videos reply: only the video_data list, parsed into the same Video2
 * items as the other lists; a missing key leaves it null.
 */
package daily.videostatus.prank.FullScreen_vid.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RandomVideoResponse {

    @SerializedName("video_data")
    private List<VideoListResponse.Video2> videoData;

    public List<VideoListResponse.Video2> getVideoData() {
        return videoData;
    }
}
