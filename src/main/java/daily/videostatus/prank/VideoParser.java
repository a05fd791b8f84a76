/*
 * Turns a JSON array of video objects into VideoModel instances. It uses org.json's optional
 * getters, so missing keys read as empty strings. The class also holds a shared static folder path
 * and paging fields.
 */
package daily.videostatus.prank;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

    /**
     * Joins two folder names with the platform separator, which is "/" on Android.
     */
    public static final String folderPath = "Gallery2018"+ File.separator+"VideoStatusApp";

    public static int pageIndex, pageCount;
    private static boolean isLoading;
    private static Callback callback;
    private static Intent pendingIntent;

    public interface Callback {

    }

    public static ArrayList<VideoModel> parseVideos(JSONArray dataArray)
            throws JSONException {
        ArrayList<VideoModel> videos = new ArrayList<VideoModel>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject mObj = dataArray.getJSONObject(i);
            // Id, title and path all read the "videos" key, and thumbnail, tags and likes all read
            // "images". A missing key gives "".
            final String videoID = mObj.optString("videos");
            final String title = mObj.optString("videos");
            final String thumbImage = mObj.optString("images");
            final String videoPath = mObj.optString("videos");
            final String tags = mObj.optString("images");
            final String thumbImage1 = mObj.optString("images");
            // Without a "videosize" key the value stays 0, and it is passed to the builder as the
            // timestamp.
            long videosize=0;
            if(mObj.has("videosize")){
                 videosize = mObj.optLong("videosize");
            }
            // Entries whose "images" value is missing or empty are dropped, so the result can be
            // shorter than dataArray. An element that is not an object makes getJSONObject throw
            // JSONException.
            if (!thumbImage.equals("")) {

                VideoModel singleVideo = new VideoModel.Builder()
                        .setVideoID(videoID)
                        .setTitle(title)
                        .setThumbImage(thumbImage)
                        .setVideoPath(videoPath)
                        .setTags(tags)
                        .setLikes(thumbImage1)
                        .setTimestamp(videosize)
                        .build();
                videos.add(singleVideo);
            }
        }
        return videos;
    }
}
