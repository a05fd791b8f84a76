/*
 * Loads the category list of one video type from the backend through a lazily created singleton
 * and reports either the list or an error message to a CategoryCallback. The request is enqueued,
 * so fetchCategories returns at once. An answer that is not 2xx, has no body or has no data list
 * goes to onError with a fixed message. A transport failure passes the throwable's message, which
 * can be null.
 */
package daily.videostatus.prank.LandScape_Video.data;

import java.util.ArrayList;

import daily.videostatus.prank.LandScape_Video.api.ApiClient;
import daily.videostatus.prank.LandScape_Video.model.CategoryItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The categories of a video type; the callback runs on the main thread.
 */
public class CategoryRepository {
    private static CategoryRepository instance;

    public static CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    public void fetchCategories(int type, final CategoryCallback callback) {
        ApiClient.getService().create(ApiClient.ApiService.class).getCategories(type).enqueue(new Callback<ApiClient.ListResponse<CategoryItem>>() {
            @Override
            public void onResponse(Call<ApiClient.ListResponse<CategoryItem>> call, Response<ApiClient.ListResponse<CategoryItem>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    callback.onCategoriesLoaded(response.body().data);
                } else {
                    callback.onError("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ApiClient.ListResponse<CategoryItem>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    public interface CategoryCallback {
        void onCategoriesLoaded(ArrayList<CategoryItem> list);

        void onError(String message);
    }
}
