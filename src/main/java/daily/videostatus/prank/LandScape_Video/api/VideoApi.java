/*
 * Wraps the backend's video endpoints in a lazily created singleton. getVideos packs one page
 * request into a query map and hands the page and its total to a VideoApiCallback. syncVideos
 * fetches the titles past a stored marker and writes them, with the marker the response returns,
 * into VideoRepository. Both calls are enqueued through Retrofit, so each method returns at once
 * and its result arrives later in a callback. A failed sync is dropped without a word, so the
 * stored marker stays as it was and the next sync asks for the same range again.
 */
package daily.videostatus.prank.LandScape_Video.api;

import java.util.ArrayList;
import java.util.HashMap;

import daily.videostatus.prank.LandScape_Video.db.VideoRepository;
import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video pages of a category or a search, and the sync of the local title index.
 */
public class VideoApi {
    private static VideoApi instance;

    public static VideoApi getInstance() {
        if (instance == null) {
            instance = new VideoApi();
        }
        return instance;
    }

    /**
     * Each request asks the shared client for a fresh ApiService proxy through create instead of
     * keeping one.
     */
    private ApiClient.ApiService service() {
        return ApiClient.getService().create(ApiClient.ApiService.class);
    }

    public void getVideos(int videoType, int identifier, String sortField, String sortOrder, String searchValue, int page, int pageSize, final VideoApiCallback<VideoItem> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(videoType));
        params.put("identifier", String.valueOf(identifier));
        params.put("sort", sortField);
        params.put("order", sortOrder);
        // A null search becomes an empty string, so the map never holds a null value.
        params.put("search", searchValue == null ? "" : searchValue);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        service().getVideos(params).enqueue(new Callback<ApiClient.ListResponse<VideoItem>>() {
            @Override
            public void onResponse(Call<ApiClient.ListResponse<VideoItem>> call, Response<ApiClient.ListResponse<VideoItem>> response) {
                // Success needs an HTTP 2xx code, a parsed body and a non-null data list; a 2xx
                // answer without data is reported the same way as a 4xx or 5xx.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    callback.onSuccess(response.body().data, response.body().total);
                } else {
                    callback.onError("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ApiClient.ListResponse<VideoItem>> call, Throwable t) {
                // Transport or parsing failures pass the throwable's message, which can be null.
                callback.onError(t.getMessage());
            }
        });
    }

    /** Adds the titles added since the marker to the local index. */
    public void syncVideos(final VideoRepository repository, final int videoType, String marker) {
        // The marker normally comes from VideoRepository.getSyncMarker, which is empty before the
        // first sync of the type.
        service().syncVideos(videoType, marker).enqueue(new Callback<ApiClient.ListResponse<VideoItem>>() {
            @Override
            public void onResponse(Call<ApiClient.ListResponse<VideoItem>> call, Response<ApiClient.ListResponse<VideoItem>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    // The titles and the response's marker are stored in one transaction, so the
                    // next sync starts where this one ended.
                    repository.addVideos(response.body().data, videoType, response.body().marker);
                }
            }

            @Override
            public void onFailure(Call<ApiClient.ListResponse<VideoItem>> call, Throwable t) {
            }
        });
    }

    public interface VideoApiCallback<T> {
        void onError(String error);

        void onSuccess(ArrayList<T> list, int totalCount);
    }
}
