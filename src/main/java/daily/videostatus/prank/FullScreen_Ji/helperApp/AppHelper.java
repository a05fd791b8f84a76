package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.CategoryHomeListModel;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.model.VideoListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's helper: keeps lists (categories, languages) as JSON under a key.
 */
public class AppHelper {

    /** Stores {@code list} under {@code key}; a null list empties the cache. */
    public static void saveList(Context context, List<?> list, String key) {
        new PrefManager(context).putString(key, list == null ? "" : new Gson().toJson(list));
    }

    /** The languages stored under {@code key}, null when none are. */
    public static List<Language> getCachedLanguages(Context context, String key) {
        String json = new PrefManager(context).getString(key);
        return json.isEmpty() ? null : new Gson().<List<Language>>fromJson(json, new TypeToken<ArrayList<Language>>() { }.getType());
    }

    /** The videos of a stored VideoListModel, null when none is stored. */
    public static List<Video> parseVideos(String json) {
        VideoListModel model = json == null || json.isEmpty() ? null : new Gson().fromJson(json, VideoListModel.class);
        return model == null || model.getVideos() == null ? null : new ArrayList<>(model.getVideos());
    }

    /** The categories of a stored CategoryHomeListModel, null when none is stored. */
    public static List<Category> categoriesFromJson(String json) {
        CategoryHomeListModel model = json == null || json.isEmpty() ? null : new Gson().fromJson(json, CategoryHomeListModel.class);
        return model == null || model.getCategoryList() == null ? null : new ArrayList<>(model.getCategoryList());
    }

    /** Adds {@code video} as the newest entry of the watch history of the current orientation. */
    public static void addToWatchHistory(Activity activity, Video video) {
        String key = (OrientationHelper.getOrientation().equalsIgnoreCase("landscape") ? "Landscape" : "Portrait") + "WatchHistory";
        PrefManager prefs = new PrefManager(activity);
        List<Video> videos = parseVideos(prefs.getString(key));
        if (videos == null) {
            videos = new ArrayList<>();
        }
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (videos.get(i).getId() == video.getId()) {
                videos.remove(i);
            }
        }
        videos.add(video);
        VideoListModel model = new VideoListModel();
        model.setVideos(videos);
        prefs.putString(key, new Gson().toJson(model));
    }

    public static LinearLayoutManager getLayoutManager(Activity activity) {
        return new LinearLayoutManager(activity);
    }

    public static GridLayoutManager getGridLayoutManager(Activity activity) {
        return new GridLayoutManager(activity, 2);
    }

    public static StaggeredGridLayoutManager getStaggeredLayoutManager(Activity activity) {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /** Device and app lines for the body of a mail to the developers. */
    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nApp version: " + version;
    }
}
