/*
 * Holds one lazily built Retrofit instance for the landscape backend and declares its GET
 * endpoints. init builds it once with a Gson converter and a callback executor that posts to the
 * main looper. getService calls init first, so callers need not call init themselves. List
 * endpoints answer with ListResponse pages, while checkUpdate returns the raw body.
 */
package daily.videostatus.prank.LandScape_Video.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;

import daily.videostatus.prank.LandScape_Video.model.CategoryItem;
import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The backend of this part.
 */
public class ApiClient {
    private static final String BASE_URL = "http://landscape.example/api/";
    private static Retrofit retrofit;

    public static void init() {
        // Builds only on the first call; later calls keep the same instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callers touch views, so answers come on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
    }

    public static Retrofit getService() {
        init();
        return retrofit;
    }

    /** A page of a list with the count of the whole list; a sync also gives its new marker. */
    public static class ListResponse<T> {
        /**
         * Gson fills these public fields by name from the total, marker and data keys.
         */
        public int total;
        public String marker;
        public ArrayList<T> data;
    }

    public interface ApiService {
        /**
         * The reply stays a raw ResponseBody, so the caller reads and parses it.
         */
        @GET("update")
        Call<ResponseBody> checkUpdate(@QueryMap Map<String, String> params);

        @GET("categories")
        Call<ListResponse<CategoryItem>> getCategories(@Query("type") int type);

        /**
         * The filters go as a free query map, so each key and value is sent as given.
         */
        @GET("videos")
        Call<ListResponse<VideoItem>> getVideos(@QueryMap Map<String, String> params);

        @GET("sync")
        Call<ListResponse<VideoItem>> syncVideos(@Query("type") int type, @Query("since") String marker);
    }
}
