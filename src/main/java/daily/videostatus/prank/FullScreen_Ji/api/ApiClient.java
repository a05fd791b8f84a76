/*
 * Builds the shared Retrofit instance for the browser's requests, and the intent that opens a
 * video player. getClient reads the stored base URL on every call, adds a trailing slash, and
 * rebuilds the instance only when that URL differs from the cached one. So a new "baseUrl" in
 * AppPreferences takes effect on the next call. Replies are parsed with Gson, and callbacks are
 * posted to the main looper.
 */
package daily.videostatus.prank.FullScreen_Ji.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Video;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The browser's API client: Retrofit on the stored "baseUrl", answers delivered on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /**
     * synchronized keeps two threads from building and swapping the client at the same time.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = AppPreferences.getInstance().getString("baseUrl", "https://backend.example");
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Posting through a main-looper Handler lets response callbacks touch views directly.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }

    /** The player for the video at {@code position} of {@code videos}, by the current orientation. */
    public static Intent buildVideoIntent(Context context, List<Video> videos, int position) {
        Intent intent = new Intent();
        // Any orientation other than "landscape" (ignoring case) opens the portrait player. The
        // landscape player gets only the chosen video, the portrait player gets the whole list to
        // page through, and both get the position.
        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            intent.setClassName(context, "daily.videostatus.prank.FullScreen_Ji.uiApp.LandscapeVideoAct");
            intent.putExtra("VIDEO", videos.get(position));
        } else {
            intent.setClassName(context, "daily.videostatus.prank.FullScreen_Ji.uiApp.PortraitsVideoAct");
            // The list is copied into an ArrayList so that it goes in as a Serializable list,
            // whatever List type the caller passed.
            intent.putExtra("VideoList", new ArrayList<>(videos));
        }
        intent.putExtra("position", position);
        return intent;
    }
}
