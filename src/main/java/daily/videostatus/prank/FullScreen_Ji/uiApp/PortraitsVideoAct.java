/*
 * Plays videos in a vertical full-screen feed, starting from the list and position passed in the
 * intent extras "VideoList" and "position". A scroll listener finds the last fully visible item.
 * For type-2 items it shows the title, reports a view once and adds the video to watch history,
 * and for other items it pauses playback. Near the end of the list it asks
 * TrendingFragment.instance to load more, and refreshVideos later swaps in that fragment's list.
 * The static instance lets other code reach the running screen. Leaving the screen releases all
 * players and returns the adapter's list as the "ArrayVideo" result.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonObject;

import daily.videostatus.prank.CircleProgressBar;
import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.CountFormatter;
import daily.videostatus.prank.FullScreen_Ji.jzvideoCustom.VideoPlayer;
import daily.videostatus.prank.FullScreen_Ji.jzvideoCustom.VideoPlayerManager;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.TrendingFragment;
import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.PrefsHelper;
import daily.videostatus.prank.R;

import java.util.ArrayList;

public class PortraitsVideoAct extends BaseAct {


    private RecyclerView recyclerView;

    private ArrayList<Video> videoList = new ArrayList<>();

    private VideoAdapter videoAdapter;


    /**
     * Set in onCreate so other code can reach the current screen, for example to call
     * refreshVideos or setCoinProgress.
     */
    public static PortraitsVideoAct instance;

    private Toolbar toolbar;

    private FloatingActionButton coinButton;
    CircleProgressBar progressBar;
    PrefsHelper prefsHelper;

    int coinProgress = 0;
    private TextView titleView;
    private int startPosition, viewMode = 0, pageNumber = 1;

    /**
     * Replaces this screen's list with TrendingFragment.instance.videos and passes it to the
     * adapter; the size arguments are not read.
     */
    public void refreshVideos(int oldSize, int newSize) {
        if (videoAdapter != null) {
            videoList = (ArrayList<Video>) TrendingFragment.instance.videos;
            videoAdapter.updateVideos(videoList);
        }
    }

    /**
     * Last position reported as viewed, starting at -1 so the first item shown is always reported.
     */
    private int currentPosition = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_full_video);
        instance = this;

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_view);
        new BannerAd(instance, adContainer);

        prefsHelper = new PrefsHelper(this);
        videoList = (ArrayList<Video>) getIntent().getSerializableExtra("VideoList");
        startPosition = getIntent().getIntExtra("position", 0);
        initViews();
        recyclerView.addOnScrollListener(new VideoPageScrollListener());

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // Release the playing video when its item leaves the screen
                View rowPlayer = view.findViewById(R.id.videoPlayer);

                if (rowPlayer != null) {

                    // Only the active player is compared; a detached row that holds some other
                    // player is left alone.
                    if (VideoPlayerManager.getCurrentPlayer() != null) {

                        VideoPlayer currentPlayer = VideoPlayerManager.getCurrentPlayer();


                        // The row's player view is the player itself. Detaching other items leaves
                        // playback running.
                        if (rowPlayer == currentPlayer){
                            if (currentPlayer.currentState == VideoPlayer.CURRENT_STATE_PLAYING) {

                                VideoPlayer.releaseAll();

                            }
                        }
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });

        // Done after the listeners are attached, so the scroll to the start position runs through
        // the same scroll handling.
        recyclerView.scrollToPosition(startPosition);

    }

    private boolean hasPendingLoad = false;
    private boolean isPaused = false;
    private int lastLoadedPosition = 0;

    private void initViews() {

        coinButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButtonCoin);
        progressBar = (CircleProgressBar) findViewById(R.id.mPointProgreesbar);
        toolbar = (Toolbar) findViewById(R.id._mToolbar);


        titleView = (TextView) toolbar.findViewById(R.id.txtTitle);

        // Sets the toolbar's top margin to the status bar height, converted by
        // CountFormatter.convertSize, so the toolbar sits below the status bar.
        CountFormatter.setMargins(this, toolbar, 0, CountFormatter.convertSize(CountFormatter.getStatusBarHeight(this)), 0, 0);




        // Keeps the toolbar drawn above the full-screen video list.
        toolbar.bringToFront();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerVideos);
        videoAdapter = new VideoAdapter(PortraitsVideoAct.this, videoList, viewMode);
        recyclerView.setLayoutManager(new LinearLayoutManager(PortraitsVideoAct.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(videoAdapter);

        titleView.setVisibility(View.GONE);
    }

    /**
     * Maps a count of 0 to 10 onto the progress bar in tens of percent, so 4 shows 40. At exactly
     * 10 it awards 10 coins in preferences and through AppHelper.addPoints, increments the stored
     * videoCount and opens an interstitial ad. A count of 0 resets the button icon.
     */
    public void setCoinProgress(int coinProgress) {
        this.coinProgress = coinProgress;
        if (coinProgress == 0) {
            coinButton.setImageResource(R.drawable.ic_coin);
        }
        int progress = (this.coinProgress * 100) / 10;
        Log.e("PortraitsVideoAct", "Progress" + progress);
        progressBar.setProgress(progress);
        if (this.coinProgress == 10) {
            progressBar.setProgress(100);
            coinButton.setImageResource(R.drawable.iconcoin_true);
            Toast.makeText(this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
            prefsHelper.putInt("reward_coins",
                    prefsHelper.getInt("reward_coins", 0) + 10);
            daily.videostatus.prank.AppHelper.addPoints(10);
            // videoCount is stored as a string, so it is parsed, incremented and written back.
            daily.videostatus.prank.AppHelper.putString("videoCount", String.valueOf(Integer.parseInt(daily.videostatus.prank.AppHelper.getVideoCount()) + 1));
            new InterstitialAd(this, null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback whenever the screen is no longer in the foreground.
        VideoPlayer.releaseAll();
    }

    class VideoPageScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Uses the last fully visible item; this is -1 when no item is fully visible.
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // Asks for more videos when the list has at most two items past this one. For example,
            // with 10 items, position 8 gives 10 <= 10, so a load is requested.
            if (videoList.size() <= (position + 2)) {

                TrendingFragment.instance.loadMoreVideos();

            }

            // Only items of view type 2 show the toolbar title and count as viewed.
            if (position != -1 && videoList.size() > position && videoList.get(position).getViewType() == 2 ){


                titleView.setText(videoList.get(position).getTitle());

                if(videoList.size() > position) {
                    toolbar.setVisibility(View.VISIBLE);

                    titleView.setText(videoList.get(position).getTitle());
                }

                // Reported once per video shown, not on every scroll event.
                if (position != currentPosition) {
                    currentPosition = position;
                    reportView(videoList.get(position).getId(), 1, "views");

                    AppHelper.addToWatchHistory(PortraitsVideoAct.this, videoList.get(position));
                }
            }else if(position == -1){

                toolbar.setVisibility(View.GONE);
            }
            else {

                // Items of any other type pause the current player and hide the toolbar.
                VideoPlayer.pauseCurrent();
                toolbar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends a request that adds count to the counter named by type for videoId. The parsed
     * response and any failure are not acted on.
     */
    public void reportView(final Integer videoId, Integer count, final String type) {
        ApiClient.getClient().create(ApiService.class).addCount(videoId, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Kept in a try block so that an error while releasing the players still lets the result
        // be returned.
        try {
            VideoPlayer.releaseAll();

        } catch (Exception e) {
            e.printStackTrace();
        }

        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

        Intent resultIntent = new Intent();
        // Returns the adapter's current list; the portrait branch of LastViewVideoAct's
        // onActivityResult reads it under this key.
        resultIntent.putExtra("ArrayVideo", videoAdapter.getVideos());

        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

}
