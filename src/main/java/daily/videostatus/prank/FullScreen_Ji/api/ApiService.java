/*
 * Declares the browser's HTTP endpoints for Retrofit; each returns the raw JSON object for the
 * caller to read. Paged lists take page and limit, and most add orientation plus language or sort
 * filters. Retrofit leaves a query parameter out of the URL when its argument is null, so a caller
 * can skip a filter by passing null. addCount is the only POST, and it sends its fields
 * form-encoded.
 */
package daily.videostatus.prank.FullScreen_Ji.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The browser's API; orientation 0 = landscape, 1 = portrait; sort 1 newest, 2 oldest, 3 most viewed. */
public interface ApiService {

    @GET("version")
    Call<JsonObject> getAppVersion();

    @GET("languages")
    Call<JsonObject> getLanguages();

    @GET("categories")
    Call<JsonObject> getCategories();

    @GET("categories/home")
    Call<JsonObject> getHomeCategories();

    /**
     * Latest and popular videos take the same filters and differ only in path.
     */
    @GET("videos/latest")
    Call<JsonObject> getLatestVideos(@Query("page") Integer page, @Query("limit") Integer limit,
                                     @Query("orientation") Integer orientation, @Query("language") String language);

    /**
     * This method reads videos/popular, the popularity-ordered list.
     */
    @GET("videos/popular")
    Call<JsonObject> getVideos(@Query("page") Integer page, @Query("limit") Integer limit,
                               @Query("orientation") Integer orientation, @Query("language") String language);

    /**
     * Both getVideosByCategory overloads call the same path. Java picks one by argument types:
     * this one takes a numeric category and no language filter.
     */
    @GET("videos/category")
    Call<JsonObject> getVideosByCategory(@Query("page") Integer page, @Query("limit") Integer limit,
                                         @Query("category") Integer categoryId, @Query("orientation") Integer orientation,
                                         @Query("sort") Integer sort);

    /**
     * This overload takes the category as text and adds a language filter before orientation and
     * sort.
     */
    @GET("videos/category")
    Call<JsonObject> getVideosByCategory(@Query("page") Integer page, @Query("limit") Integer limit,
                                         @Query("category") String categoryId, @Query("language") String language,
                                         @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    @GET("videos/language")
    Call<JsonObject> getVideosByLanguage(@Query("page") Integer page, @Query("limit") Integer limit,
                                         @Query("language") String languageId, @Query("orientation") Integer orientation,
                                         @Query("sort") Integer sort);

    /**
     * Search takes the query text together with the same language, orientation and sort filters.
     */
    @GET("videos/search")
    Call<JsonObject> searchVideos(@Query("page") Integer page, @Query("limit") Integer limit,
                                  @Query("query") String query, @Query("language") String language,
                                  @Query("orientation") Integer orientation, @Query("sort") Integer sort);

    /**
     * Related videos are matched by video id together with category and language; no sort is sent.
     */
    @GET("videos/related")
    Call<JsonObject> getRelatedVideos(@Query("page") Integer page, @Query("limit") Integer limit,
                                      @Query("language") String languageId, @Query("video") Integer videoId,
                                      @Query("category") String categoryId, @Query("orientation") Integer orientation);

    @GET("video")
    Call<JsonObject> getVideo(@Query("id") Integer id);

    @FormUrlEncoded
    @POST("videos/count")
    Call<JsonObject> addCount(@Field("id") Integer id, @Field("count") Integer count, @Field("type") String type);
}
