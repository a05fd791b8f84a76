/*
 * Builds a new Retrofit instance on each call, with Constants.BASE_URL and Gson conversion.
 */
package daily.videostatus.prank.FullScreen_vid.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Answers are delivered on the main thread.
     */
    public static Retrofit getRetrofit() {
        // Retrofit's callbackExecutor posts each enqueued call's callback to this handler, so UI
        // code can touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }
}
