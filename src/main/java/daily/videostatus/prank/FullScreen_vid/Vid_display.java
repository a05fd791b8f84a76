/*
 * Plays one video passed in through intent extras, records it in the local watch history, and
 * offers a download and a row of recommended videos. onCreate reads the extras into fields, starts
 * streaming, builds a one-group description list, calls updateViewCount and loads ten random
 * recommendations. When playback is first prepared, a 15-second timer fills a circular bar and
 * grants coins. Picking a recommendation other than position 0 swaps the playing URL and
 * overwrites videoUrl, videoId, imageUrl, videoTitle and viewCount, so later history records and
 * downloads use the new video. The save button downloads whatever those fields hold about 1.5
 * seconds after the tap, and on API 23 and above it first asks for storage write permission.
 */
package daily.videostatus.prank.FullScreen_vid;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.videostatus.prank.AppHelper;
import daily.videostatus.prank.CircleProgressBar;
import daily.videostatus.prank.FullScreen_vid.adapter.ExpandableCategoryAdapter;
import daily.videostatus.prank.FullScreen_vid.adapter.VideoAdapter;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;
import daily.videostatus.prank.FullScreen_vid.model.RandomVideoResponse;
import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.PrefsHelper;
import daily.videostatus.prank.ProgressUpdater;
import daily.videostatus.prank.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vid_display extends AppCompatActivity {

    /**
     * Starts as the "VideoID" extra and is replaced when a recommendation is picked. It is used as
     * the history and download key, in the file name and in the API count calls.
     */
    int videoId;
    String videoUrl;

    ProgressBar progressBar;
    ProgressBar downloadProgressBar;
    ImageView saveButton;
    private RelativeLayout backLayout;
    VideoView videoView;
    CircleProgressBar coinProgressBar;
    /**
     * Stays null until playback first prepares, which is why onBackPressed and onDestroy check it
     * before cancelling.
     */
    CountDownTimer coinTimer;
    PrefsHelper coinPrefs;
    String timeStamp;
    KProgressHUD progressHud;
    private String viewCount;
    private String searchTag;
    private String imageUrl;
    private String videoTitle;
    private ImageView thumbnailImage;
    private RelativeLayout downloadProgressLayout;
    private ExpandableListView descriptionList;
    private FloatingActionButton coinButton;
    private TextView relativeText;
    private TextView titleText;
    private TextView downloadText;
    private TextView shareText;
    private TextView instagramText;
    private TextView messengerText;
    private TextView whatsappText;
    private TextView downloadStatusText;
    private boolean isStarted = false;
    /**
     * Seven drawables handed to VideoAdapter along with the recommendation list.
     */
    private ArrayList<Integer> thumbnailResIds = new ArrayList<>();
    /**
     * Filled with seven empty strings in onCreate. A tap on recommendation position 0 looks this
     * list up by the video_id the adapter reports.
     */
    private ArrayList<String> shareLinks = new ArrayList<>();
    private HashMap<String, List<String>> childData;
    private List<String> groupHeaders;
    private VideoDatabase videoStore;
    /**
     * A field, not a local, so it keeps counting across onTick calls and is also bumped once more
     * in onFinish.
     */
    int tickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        // Hides the status bar so the player fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Holds the "reward_coins" total that the coin timer adds to.
        coinPrefs = new PrefsHelper(this);

        LinearLayout adLayout = findViewById(R.id.ad_view);
        new BannerAd(this, adLayout);


        progressBar = findViewById(R.id.progress_circular);

        videoStore = new VideoDatabase(this);


        progressHud = new KProgressHUD(this);
        // A separate HUD is configured here; progressHud itself keeps its defaults
        KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        thumbnailImage = (ImageView) findViewById(R.id.Image_Thum);

        // Only the six action and label texts get this font; titleText keeps the layout's font.
        Typeface normalType = Typeface.createFromAsset(
                getAssets(),
                "Roboto-Regular.ttf"
        );
        relativeText = (TextView) findViewById(R.id.txt_relative);
        titleText = (TextView) findViewById(R.id.txt_title);
        downloadText = (TextView) findViewById(R.id.txt_download);
        shareText = (TextView) findViewById(R.id.txt_share);
        instagramText = (TextView) findViewById(R.id.txt_instagram);
        messengerText = (TextView) findViewById(R.id.txt_messenger);
        whatsappText = (TextView) findViewById(R.id.txt_whatsapp);
        downloadText.setTypeface(normalType);
        shareText.setTypeface(normalType);
        instagramText.setTypeface(normalType);
        messengerText.setTypeface(normalType);
        whatsappText.setTypeface(normalType);
        relativeText.setTypeface(normalType);


        saveButton = (ImageView) findViewById(R.id.Save);
        // Minute precision, and the quoted '.txt' is copied literally. Computed once per activity;
        // each download here is named videoId + "_" + timeStamp + "VID.mp4", ending in ".txtVID.mp4".
        timeStamp = new SimpleDateFormat("yyyyMMddHHmm'.txt'").format(new Date());
        coinProgressBar = (CircleProgressBar) findViewById(R.id.mPointProgreesbar);
        coinButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButtonCoin);
        descriptionList = (ExpandableListView) findViewById(R.id.expendable_list);
        LinearLayout shareToWhatsapp = (LinearLayout) findViewById(R.id.lout_share_videowith_whatsapp);
        LinearLayout shareToMessenger = (LinearLayout) findViewById(R.id.lout_share_videowith_messenger);
        LinearLayout shareToInstagram = (LinearLayout) findViewById(R.id.lout_share_videowith_imsatgram);
        LinearLayout shareToMore = (LinearLayout) findViewById(R.id.lout_share_videowith_more);

        LinearLayout downloadVideo = (LinearLayout) findViewById(R.id.lout_video_donwload);

        videoUrl = getIntent().getStringExtra("VideoUrl");
        // A missing extra gives 0, and that 0 is then used as the history key.
        videoId = getIntent().getIntExtra("VideoID", 0);
        searchTag = getIntent().getStringExtra("SearchTag");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        videoTitle = getIntent().getStringExtra("VideoTitle");
        viewCount = getIntent().getStringExtra("VideoView");

        titleText.setText(videoTitle);
        ImageLoader.getInstance().displayImage(imageUrl, thumbnailImage);


        // Must run after videoTitle and viewCount are read from the intent, because it copies
        // their current values into the list's header and child.
        initLists();

        ExpandableCategoryAdapter expandableCategoryAdapter = new ExpandableCategoryAdapter(this, groupHeaders, childData);

        descriptionList.setAdapter(expandableCategoryAdapter);

        // Reads the same "VideoUrl" extra again through the extras bundle, so videoUrl keeps the
        // value read above.
        videoUrl = getIntent().getExtras().getString("VideoUrl");

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(videoUrl));


        // The spinner stays up until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Only this listener starts the coin timer. Picking a recommendation replaces it with
        // listeners that just start playback.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                progressBar.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.GONE);
                videoView.start();
                startCoinTimer();
            }
        });

        // The isWatched check keeps the history from getting a second row for the same id on each
        // visit.
        if (!videoStore.isWatched(String.valueOf(videoId))) {
            videoStore.addWatchedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);
        }

        // Seven entries, matching the seven thumbnails added below.
        shareLinks.add("");
        shareLinks.add("");
        shareLinks.add("");
        shareLinks.add("");
        shareLinks.add("");
        shareLinks.add("");
        shareLinks.add("");

        thumbnailResIds.add(R.drawable.ads_thumb_romantic);
        thumbnailResIds.add(R.drawable.ads_thumb_mp3cutter);
        thumbnailResIds.add(R.drawable.ads_thumb_romantic);

        thumbnailResIds.add(R.drawable.ads_thumb_callscreen);
        thumbnailResIds.add(R.drawable.ads_thumb_romantic);
        thumbnailResIds.add(R.drawable.ads_thumb_file_manager);
        thumbnailResIds.add(R.drawable.ads_thumb_romantic);

        backLayout = (RelativeLayout) findViewById(R.id.rluout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the coin timer is cancelled on this path too.
                onBackPressed();
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The thumbnail stays hidden at the end of this video, whereas the immediate
                // recommendation path shows it again.
                thumbnailImage.setVisibility(View.GONE);

            }
        });


        // Asynchronous: the recommendation row appears only when the response arrives.
        loadRecommendations();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The download starts when onFinish runs, about 1.5 seconds after the tap; onTick
                // does nothing.
                new CountDownTimer(1500, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        if (videoStore.isDownloaded(String.valueOf(videoId))) {

                            downloadVideo(1);

                            progressHud.dismiss();
                        } else {
                            downloadVideo(1);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });

        // The result is ignored either way, so a failed count changes nothing on screen.
        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);
        api.updateViewCount(Constants.defaultKey, videoId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });


    }



    // Rewards coins once the video has played for 15 seconds
    private void startCoinTimer() {

        // Resets the bar to empty before the count starts.
        coinProgressBar.setProgress(0);

        // Runs on wall-clock time, not playback time. onPause stops the video but not this timer,
        // which onBackPressed and onDestroy cancel.
        coinTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;

                // Integer division scales ticks to 0–100. For example, after 3 ticks the bar shows
                // 300/15 = 20, and after 7 it shows 700/15 = 46.
                coinProgressBar.setProgress(tickCount * 100 / 15);
            }

            @Override
            public void onFinish() {
                // The bar is forced to 100 here, however many ticks actually ran.
                tickCount++;
                coinProgressBar.setProgress(100);
                Log.e("Vid_display", "CoinAdded: ");
                coinButton.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(Vid_display.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The reward is written to two places, this helper's "reward_coins" and AppHelper's
                // points. Each gains 10.
                coinPrefs.putInt("reward_coins", coinPrefs.getInt("reward_coins", 0) + 10);
                AppHelper.addPoints(10);
                // getVideoCount must return a decimal number string, because it is parsed,
                // incremented and stored back as text, so "4" becomes "5".
                AppHelper.putString("videoCount", String.valueOf(Integer.parseInt(AppHelper.getVideoCount()) + 1));
                new InterstitialAd(Vid_display.this, null);
            }
        };


        coinTimer.start();
    }

    /**
     * Requests ten random videos, with the count passed as the string "10". When the response has
     * a body, it fills a horizontal RecyclerView with them; onFailure does nothing, so the row
     * just stays empty.
     */
    public void loadRecommendations() {

        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);

        api.getRandomVideos(Constants.defaultKey, "10")
                .enqueue(new Callback<RandomVideoResponse>() {
                    @Override
                    public void onResponse(Call<RandomVideoResponse> call, final Response<RandomVideoResponse> response) {
                        // An error status has no body: the row stays empty.
                        if (response.body() == null) {
                            return;
                        }
                        // The list view is set up only here, once data exists.
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
                        recyclerView.setLayoutManager(new LinearLayoutManager(Vid_display.this, LinearLayoutManager.HORIZONTAL, false));
                        // The click callback indexes response.body().getVideoData() by position,
                        // so adapter positions must match this same list.
                        recyclerView.setAdapter(new VideoAdapter(thumbnailResIds, getApplicationContext(), response.body().getVideoData(), new VideoAdapter.OnVideoClickListener() {
                            @Override
                            public void onVideoClick(int position, boolean showAd, int video_id) {

                                // Position 0 opens a link from shareLinks instead of playing. Both
                                // exits return before the fields at the end are reassigned, so the
                                // current video stays the one being tracked.
                                if (position == 0) {
                                    try {
                                        // If no app can handle the intent,
                                        // ActivityNotFoundException is caught and the tap simply
                                        // does nothing.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLinks.get(video_id))));
                                        return;
                                    } catch (ActivityNotFoundException e) {
                                        return;
                                    }
                                } else {
                                    // When showAd is true, the switch waits 1.5 seconds.
                                    // Otherwise it happens at once.
                                    if (showAd) {
                                        new CountDownTimer(1500, 1000) {

                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {
                                                videoView.setVideoURI(Uri.parse(response.body().getVideoData().get(position).getVideoUrl()));

                                                titleText.setText(response.body().getVideoData().get(position).getVideoTitle());

                                                // Replaces the first listener, so playing a
                                                // recommendation never restarts the coin timer.
                                                videoView.setOnPreparedListener(new OnPreparedListener() {
                                                    @Override
                                                    public void onPrepared() {

                                                        thumbnailImage.setVisibility(View.GONE);
                                                        progressBar.setVisibility(View.GONE);
                                                        videoView.start();

                                                        // By the time preparation finishes, the fields at
                                                        // the end of the click handler have already been
                                                        // reassigned. So videoId and the other values here
                                                        // belong to the picked video, and that video, not
                                                        // the first, goes into history.
                                                        if (!videoStore.isWatched(String.valueOf(videoId))) {
                                                            videoStore.addWatchedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);
                                                        }
                                                    }
                                                });

                                                videoView.setOnCompletionListener(new OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion() {
                                                        thumbnailImage.setVisibility(View.GONE);

                                                    }
                                                });

                                                // The HUD is dismissed only after the delayed swap
                                                // has been set up.
                                                progressHud.dismiss();
                                            }
                                        }.start();

                                    } else {
                                        videoView.setVideoURI(Uri.parse(response.body().getVideoData().get(position).getVideoUrl()));

                                        videoView.setOnPreparedListener(new OnPreparedListener() {
                                            @Override
                                            public void onPrepared() {

                                                thumbnailImage.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);
                                                videoView.start();

                                                if (!videoStore.isWatched(String.valueOf(videoId))) {
                                                    videoStore.addWatchedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);
                                                }
                                            }
                                        });

                                        videoView.setOnCompletionListener(new OnCompletionListener() {
                                            @Override
                                            public void onCompletion() {
                                                // The thumbnail view still holds the image loaded in
                                                // onCreate, because no path reloads it for a picked
                                                // video.
                                                thumbnailImage.setVisibility(View.VISIBLE);

                                            }
                                        });
                                    }
                                }
                                // These run synchronously on every non-zero tap, even when the
                                // swap itself waits 1.5 seconds. The description list is built
                                // only in onCreate, so it keeps showing the first video's title
                                // and view count.
                                videoUrl = response.body().getVideoData().get(position).getVideoUrl();
                                videoId = response.body().getVideoData().get(position).getVideoId();
                                imageUrl = response.body().getVideoData().get(position).getThumbUrl();
                                videoTitle = response.body().getVideoData().get(position).getVideoTitle();
                                viewCount = response.body().getVideoData().get(position).getView();

                            }
                        }));
                    }

                    @Override
                    public void onFailure(Call<RandomVideoResponse> call, Throwable t) {
                    }


                });


    }

    /**
     * Downloads the current videoUrl into the external folder and shows byte progress. On
     * completion it records the video as downloaded, calls updateDownloadCount and shows a toast.
     */
    private void downloadVideo(int pos) {


        // requestPermissions does not block, so without the permission the download waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23)
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the one onRequestPermissionsResult checks before calling this
                // method again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }


        // Makes sure the target folder exists before the task writes into it. mkdirs returns false
        // without error if the folder is already there.
        File file = new File(Environment.getExternalStorageDirectory(), FullScreenSettings.folderName);
        file.mkdirs();
        if (!file.exists()) {

            file.mkdirs();
        }

        // These views are looked up on every download, and the progress panel is shown before the
        // task starts.
        downloadProgressLayout = (RelativeLayout) findViewById(R.id.rlout_download_progress);
        downloadStatusText = (TextView) findViewById(R.id.txt_download_status);

        downloadProgressLayout.setVisibility(View.VISIBLE);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar);

        // Target is <external storage>/folderName/<videoId>_<timeStamp>VID.mp4, so a recommended
        // video switched to in this activity is saved beside the first, not over it.
        DownloadTask task = new DownloadTask.Builder(videoUrl, new File(String.valueOf(Environment.getExternalStorageDirectory())
                + "/" + FullScreenSettings.folderName))
                .setFilename(videoId + "_" + timeStamp + "VID.mp4")
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();

        // Each download gets a new task, set to report progress at most every 16 ms and to
        // download again even if a completed file with this name exists. Callbacks arrive on the
        // main thread by OkDownload's default, so they update views directly.
        task.enqueue(new DownloadListener4WithSpeed() {
            // Both fields are set in infoReady, which runs before any progress call reads them.
            private String totalText;
            private long totalBytes;

            @Override
            public void taskStart(DownloadTask downloadTask) {

            }

            @Override
            public void connectStart(DownloadTask downloadTask, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask downloadTask, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask downloadTask, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // The progress bar starts from getTotalOffset, so bytes already on disk from an
                // earlier attempt count toward progress.
                totalBytes = info.getTotalLength();
                totalText = Util.humanReadableBytes(totalBytes, true);
                ProgressUpdater.updateProgress(downloadProgressBar, info.getTotalOffset(), totalBytes);
            }

            @Override
            public void progressBlock(DownloadTask downloadTask, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask downloadTask, long currentOffset, SpeedCalculator taskSpeed) {

                String currentText = Util.humanReadableBytes(currentOffset, true);
                // Shows downloaded and total sizes as readable text separated by a slash.
                downloadStatusText.setText(currentText + "/" + totalText);
                ProgressUpdater.updateProgress(downloadProgressBar, currentOffset, totalBytes);


            }

            @Override
            public void blockEnd(DownloadTask downloadTask, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

            // Only a completed download is recorded, counted on the server and reported.
            @Override
            public void taskEnd(DownloadTask downloadTask, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // A cancel or an error just hides the panel, with no record and no toast.
                if (cause != EndCause.COMPLETED) {
                    downloadProgressLayout.setVisibility(View.GONE);
                    return;
                }

                // Reads the fields when the download ends, not when it began, so it records
                // whatever video is current at that moment.
                videoStore.addDownloadedVideo(String.valueOf(videoId), videoUrl, imageUrl, videoTitle);

                VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);

                // The count call's result is ignored, and the panel closes whether or not it
                // succeeds.
                api.updateDownloadCount(Constants.defaultKey, videoId)
                        .enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                            }
                        });

                downloadProgressLayout.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_SHORT).show();

            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with its first result granted retries the download. A denial does
        // nothing, so the user has to tap save again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            downloadVideo(1);
    }

    @Override
    public void onBackPressed() {

        // Cancelling here keeps onFinish from granting coins and showing an ad after the user
        // leaves.
        if (coinTimer != null)
            coinTimer.cancel();
        super.onBackPressed();
        videoView.pause();
    }


    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds one group headed by the title, with the view count as its only child. A missing title
     * gives a null header and key, which HashMap accepts.
     */
    private void initLists() {
        groupHeaders = new ArrayList<>();
        childData = new HashMap<>();

        groupHeaders.add(videoTitle);

        List<String> child = new ArrayList<>();
        child.add(viewCount);

        childData.put(groupHeaders.get(0), child);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground.
        videoView.pause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.pause();
        // Cancelling stops the timer from updating views and writing rewards after the activity is
        // gone.
        if (coinTimer != null)
            coinTimer.cancel();

    }


}
