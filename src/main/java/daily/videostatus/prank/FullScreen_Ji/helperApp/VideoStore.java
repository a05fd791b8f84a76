package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daily.videostatus.prank.FullScreen_Ji.model.Video;

import java.util.ArrayList;
import java.util.List;

/** A list of videos kept as JSON under one key of PrefManager (favourites, downloads). */
class VideoStore {

    private final PrefManager prefs;
    private final String key;

    VideoStore(Context context, String key) {
        prefs = new PrefManager(context);
        this.key = key;
    }

    /** The stored videos, an empty list when none are. */
    public ArrayList<Video> getVideos() {
        String json = prefs.getString(key);
        ArrayList<Video> videos = json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<ArrayList<Video>>() { }.getType());
        return videos == null ? new ArrayList<>() : videos;
    }

    public void saveVideos(List<Video> videos) {
        prefs.putString(key, new Gson().toJson(videos));
    }
}
