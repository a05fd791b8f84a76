/*
 * Shows trending videos in a two-column grid and opens the player screen for a tapped one.
 * onCreate stores the host activity as context. onCreateView inflates the layout, sets up the grid
 * and a progress HUD, and requests trending videos through Retrofit. When a response with a body
 * arrives, the progress bar is hidden and a FavouriteAdapter is built on the returned video list.
 * Its toggle callback starts Vid_display with that video's data, after a short HUD delay when an
 * ad is to be shown. All work after the request happens in the callback, so the grid stays empty
 * until the response arrives.
 */
package daily.videostatus.prank.FullScreen_vid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kaopiz.kprogresshud.KProgressHUD;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.Vid_display;
import daily.videostatus.prank.FullScreen_vid.adapter.FavouriteAdapter;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.model.TrendingVideoResponse;

public  class TrendingFragment extends androidx.fragment.app.Fragment {

    /**
     * Set in onCreate from getActivity() and used by onCreateView and the response callbacks.
     */
    private Context context;
    private FavouriteAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    GridLayoutManager layoutManager;

    /**
     * Shown with the "Ads Show" label while the delay before opening a video runs.
     */
    KProgressHUD progressHud;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView in the fragment lifecycle, so context is set before
        // the view code uses it.
        this.context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment__trending, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recylerview_trending_video);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressbar_trending);

        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it can
        // skip a relayout of its parent.
        this.recyclerView.setHasFixedSize(true);
        // Two columns: items fill left then right, row by row.
        this.layoutManager = new GridLayoutManager(this.context, 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        progressHud = new KProgressHUD(context);

        // The configured instance is not kept; progressHud stays the plain one created above
        KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        // enqueue runs the call off the main thread. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so they may touch views.
        ApiClient.getRetrofit().create(VideoApi.class).getTrendingVideos(Constants.defaultKey, "10").enqueue(new Callback<TrendingVideoResponse>() {


            @Override
            public void onResponse(Call<TrendingVideoResponse> call, final Response<TrendingVideoResponse> response) {
                // An error status has no body: as on failure, the progress bar stays.
                if (response.body() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The adapter is built on the body's video list, and the callback later reads that
                // same response by position, so positions line up with the items shown.
                adapter = new FavouriteAdapter(context, response.body().getVideoData(), new FavouriteAdapter.OnItemToggleListener() {
                    @Override
                    public void onItemToggled(final int position, boolean showAd) {
                        // When showAd is true, the "Ads Show" HUD is shown and the screen opens
                        // after a delay. Otherwise the screen opens at once.
                        if (showAd) {
                            progressHud.setLabel("Ads Show").show();
                            // Finishes after 1500 ms. With a 1000 ms interval, onTick runs about
                            // once and does nothing.
                            new CountDownTimer(1500, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    // The timer can finish after the fragment has left its
                                    // activity. Starting an activity from a detached fragment
                                    // throws IllegalStateException, so the method returns first.
                                    if (!isAdded()) return;
                                    // Both branches put the same six extras, so a change of key or
                                    // value must be made in both.
                                    Intent intent = new Intent(context, Vid_display.class);
                                    intent.putExtra("VideoUrl", response.body().getVideoData().get(position).getVideoUrl());
                                    intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                                    intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                                    intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                                    intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                                    intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());
                                    TrendingFragment.this.startActivity(intent);
                                    // The HUD is dismissed only after the activity has been
                                    // started.
                                    progressHud.dismiss();
                                }
                            }.start();

                        } else {
                            // Without an ad, the player screen opens at once with the same extras.
                            Intent intent = new Intent(context, Vid_display.class);
                            intent.putExtra("VideoUrl", response.body().getVideoData().get(position).getVideoUrl());
                            intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                            intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                            intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                            intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                            intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());
                            TrendingFragment.this.startActivity(intent);
                        }
                    }
                });
                // Set only after a non-null body, so a failed request leaves the list without an
                // adapter.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<TrendingVideoResponse> call, Throwable t) {

            }
        });

        return inflate;
    }
}
