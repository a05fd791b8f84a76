/*
 * Declares the Retrofit calls of the full-screen video backend. Each method posts its arguments as
 * URL-encoded form fields to the named endpoint, and Gson turns the reply into a model class. The
 * counter updates and registerUser return Object, so their replies are not read through a model.
 * Limits and category ids travel as strings, while video ids are ints.
 */
package daily.videostatus.prank.FullScreen_vid.api;

import daily.videostatus.prank.FullScreen_vid.model.CategoryResponse;
import daily.videostatus.prank.FullScreen_vid.model.RandomVideoResponse;
import daily.videostatus.prank.FullScreen_vid.model.TrendingVideoResponse;
import daily.videostatus.prank.FullScreen_vid.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApi {

    @FormUrlEncoded
    @POST("register_user")
    Call<Object> registerUser(@Field("key") String key, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("update_view")
    Call<Object> updateViewCount(@Field("key") String key, @Field("video_id") int videoId);

    @FormUrlEncoded
    @POST("update_download")
    Call<Object> updateDownloadCount(@Field("key") String key, @Field("video_id") int videoId);

    /**
     * Posts to the same update_download endpoint with the same fields as updateDownloadCount, so
     * the two calls send identical requests.
     */
    @FormUrlEncoded
    @POST("update_download")
    Call<Object> downloadVideoCount(@Field("key") String key, @Field("video_id") int videoId);

    /**
     * The reply is parsed as RandomVideoResponse, which keeps only the video_data list.
     */
    @FormUrlEncoded
    @POST("random_videos")
    Call<RandomVideoResponse> getRandomVideos(@Field("key") String key, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("search_video")
    Call<VideoListResponse> searchVideo(@Field("key") String key, @Field("search") String query, @Field("limit") String limit);

    /**
     * Despite its name, this sends no user or search field: only the key and the limit go to the
     * videos endpoint.
     */
    @FormUrlEncoded
    @POST("videos")
    Call<VideoListResponse> getSearchWithUser(@Field("key") String key, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("special_category")
    Call<CategoryResponse> getSpecialCategory(@Field("key") String key);

    @FormUrlEncoded
    @POST("category_videos")
    Call<VideoListResponse> getCategoryWiseVideo(@Field("key") String key, @Field("category_id") String categoryId, @Field("limit") String limit);

    @FormUrlEncoded
    @POST("trending_videos")
    Call<TrendingVideoResponse> getTrendingVideos(@Field("key") String key, @Field("limit") String limit);
}
