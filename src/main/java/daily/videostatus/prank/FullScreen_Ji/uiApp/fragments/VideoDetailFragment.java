/*
 * Shows one video taken from the fragment arguments: it plays the video with ExoPlayer, shows its
 * like, view, share and download counts, and pays a coin reward when a fifteen-second countdown
 * finishes after playback becomes ready. onCreateView copies the Video into fields, finds views,
 * wires listeners and binds data. The player is built in onResume and released in onPause and
 * onStop. Download and share clicks run a DownloadTask that saves the file under downloadDir.
 * onDownloadFinished then reports counts to the server, records the file in DownloadedVideoStore
 * and opens a SEND intent. Favorites and downloads persist as whole lists of Video keyed by video
 * id.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import es.dmoral.toasty.Toasty;

import daily.videostatus.prank.AppController;
import daily.videostatus.prank.CircleProgressBar;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.PrefsHelper;
import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AnimBtn;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.RecentVideo.MediaTable;
import daily.videostatus.prank.FullScreen_Ji.model.RecentVideo.VideosCategory;
import daily.videostatus.prank.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LandscapeVideoAct;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Keeps a copy of the video's fields plus working counters. likeCount, shareCount and
 * downloadCount start from the argument values and change locally as the user acts. likes, views,
 * shares and downloads keep the originals, which are used when the video is stored in favorites or
 * downloads.
 */
public class VideoDetailFragment extends BaseFragment {

    /**
     * Ordered by threshold, so floorEntry picks the largest unit not above a value; for example
     * 2_500_000 maps to the 1_000_000 entry and the suffix M.
     */
    private static final NavigableMap<Long, String> UNITS = new TreeMap<>();
    /**
     * Static, so it holds the Video of whichever instance ran onCreateView last, and getVideo
     * returns that one to callers outside any instance. Counts updated later in this class are
     * written into this object.
     */
    public static Video video;



    /**
     * Static and shared by every instance: starting a countdown in any fragment cancels the one
     * already running, so at most one reward countdown runs at a time.
     */
    public static CountDownTimer rewardTimer;

    static {
        UNITS.put(1_000L, "k");
        UNITS.put(1_000_000L, "M");
        UNITS.put(1_000_000_000L, "G");
        UNITS.put(1_000_000_000_000L, "T");
        UNITS.put(1_000_000_000_000_000L, "P");
        UNITS.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Returns the shared static Video, which stays null until some instance has run onCreateView.
     */
    public static Video getVideo() {
        return video;
    }

    /**
     * Shortens a count to at most three significant digits with a unit suffix. It divides by a
     * tenth of the unit to keep one extra digit, and shows that digit only when the whole part is
     * a single digit and the extra digit is nonzero. For 1234 the unit is 1000 and truncated is
     * 12, giving 1.2k. For 15000 truncated is 150, giving 15k. For 999999 truncated is 9999,
     * giving 999k. Values below 1000 come back unchanged, and negatives get a leading minus.
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // value is at least 1000 here, so floorEntry always finds an entry.
        Map.Entry<Long, String> e = UNITS.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // truncated below 100 means the whole part has one digit. Comparing the double and integer
        // quotients tests whether the tenth is nonzero: for 1000, 10/10d is 1.0, which equals
        // 10/10, so it prints 1k rather than 1.0k.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Only on API 23 and below, and only while resumed, a visibility change also drives the
     * player: hiding releases it and showing rebuilds it. This is in addition to the rebuild that
     * onResume does on every version.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (isResumed()) {
            if (!visible && Util.SDK_INT <= 23) {
                releasePlayer();
            }
            if (visible && Util.SDK_INT <= 23) {
                setupPlayer();
            }
        }
    }

    /**
     * Sets the folder under external storage once; later calls keep the first value. onCreateView
     * and setupPlayer both call it, and DownloadTask reads downloadDir, so it must run before any
     * file path is built.
     */
    public void initDownloadDir() {
        if (downloadDir == null) {
            downloadDir = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
        }
    }


    /**
     * Requires arguments holding a Serializable Video under VIDEO; a missing bundle or video
     * throws at the first use. The steps run in a fixed order. Fields are copied first, then
     * findViews locates views and creates the data source factory, and only afterwards do
     * setupClickListeners and bindData touch those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_v_landscap, container, false);
        Bundle bundle = getArguments();


        prefs = new PrefsHelper(getActivity());


        source = bundle.getString("from");
        initDownloadDir();
        video = (Video) bundle.getSerializable("VIDEO");

        videoId = video.getId();
        localPath = video.getLocal();
        title = video.getTitle();
        enabled = video.getEnabled();
        likes = video.getLikes();
        views = video.getViews();
        shares = video.getShare();
        description = video.getDescription();
        // The stream URL joins the stored baseUrlVideo preference with the video's relative url.
        videoUrl = AppPreferences.getInstance().getString("baseUrlVideo", "") + video.getUrl();
        mediaTable = video.getMediaTable();
        categories = video.getVideosCategories();
        languages = video.getVideosLanguages();
        // Files are always saved and looked up with an mp4 extension, whatever the video's type.
        extension = "mp4";
        downloads = video.getDownloads();
        tags = video.getTags();
        created = video.getCreated();
        type = video.getType();
        url = video.getUrl();
        // The label later shows the value received, while the Video object itself gets one more;
        // the server is told of the view just below through addView.
        currentViews = views;
        video.setViews(currentViews + 1);
        // Working counters start equal to the received values and are changed by likes, downloads
        // and shares; the originals stay untouched in likes, downloads and shares.
        likeCount = likes;
        downloadCount = downloads;
        shareCount = shares;
        prefManager = new PrefManager(activity);
        languageDefault = prefManager.getString("LANGUAGE_DEFAULT");


        // Reports one view to the server each time a fragment is created; the reply is not used.
        addView(videoId, 1, "views");

        findViews();

        setupClickListeners();
        bindData();

        // The video counts as downloaded when an entry with the same id is in the downloaded
        // store. In that case the download button is checked and disabled so it cannot start a
        // second download. With a null stored list the button keeps its layout state.
        DownloadedVideoStore downloadedVideoStore = new DownloadedVideoStore(activity);
        ArrayList<Video> downloadedVideos = downloadedVideoStore.getVideos();

        if (downloadedVideos != null) {
            for (int i = 0; i < downloadedVideos.size(); i++) {
                if (downloadedVideos.get(i).getId() == videoId) {
                    downloaded = true;
                    break;
                }
            }
            if (!downloaded) {
                downloadButton.setChecked(false);
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setChecked(true);
                downloadButton.setEnabled(false);
            }
        }
        // The view icon only displays state, so it is shown as checked and made unclickable.
        viewButton.setChecked(true);
        viewButton.setEnabled(false);

        // FromDownload wins over FromFav when both keys are present, and only then does the
        // download layout replace the full option row. Only the final branch adds the video to
        // watch history.
        if (bundle.containsKey("FromDownload")) {
            shareDownloadLayout.setVisibility(View.VISIBLE);
            allOptionsLayout.setVisibility(View.GONE);
        } else if (bundle.containsKey("FromFav")) {
            // Coming from favorites, fresh figures are fetched so that the stored favorite and the
            // labels catch up with the server. The layouts are switched right away, before the
            // reply arrives.
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.getVideo(videoId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        // This local video shadows the static field, so the static Video is not
                        // changed by this refresh.
                        Video video = ResponseParser.parseVideo(response.body());
                        if (video != null) {
                            // A new Video is built field by field from the reply and replaces
                            // every favorite entry with the same id. If none matches, the list is
                            // saved back unchanged.
                            Video updateVideo = new Video();
                            updateVideo.setId(video.getId());
                            updateVideo.setMedia_id(video.getMedia_id());
                            updateVideo.setTitle(video.getTitle());
                            updateVideo.setCreated(video.getCreated());
                            updateVideo.setEnabled(video.getEnabled());
                            updateVideo.setComment(video.getComment());
                            updateVideo.setTags(video.getTags());
                            updateVideo.setLikes(video.getLikes());
                            updateVideo.setViews(video.getViews());
                            updateVideo.setShare(video.getShare());
                            updateVideo.setDownloads(video.getDownloads());
                            updateVideo.setDescription(video.getDescription());
                            updateVideo.setUrl(video.getUrl());
                            updateVideo.setLocal(video.getLocal());
                            updateVideo.setType(video.getType());
                            updateVideo.setMediaTable(video.getMediaTable());
                            updateVideo.setVideosCategories(video.getVideosCategories());
                            updateVideo.setVideosLanguages(video.getVideosLanguages());

                            FavoriteStore favoriteStore = new FavoriteStore(activity);

                            ArrayList<Video> favorites = favoriteStore.getVideos();

                            if (favorites == null) {
                                favorites = new ArrayList<>();
                            }

                            if (favorites.size() != 0) {
                                for (int i = 0; i < favorites.size(); i++) {
                                    if (favorites.get(i).getId() == updateVideo.getId()) {
                                        favorites.set(i, updateVideo);
                                    }
                                }
                            }

                            favoriteStore.saveVideos(favorites);

                            // Views are printed as a raw number here. The other three counters go
                            // through formatCount and also replace the working counters that later
                            // clicks build on.
                            viewCountText.setText("" + updateVideo.getViews());

                            likeCount = updateVideo.getLikes();
                            likeCountText.setText(formatCount((long) likeCount));

                            downloadCount = updateVideo.getDownloads();
                            downloadCountText.setText(formatCount((long) downloadCount));

                            shareCount = updateVideo.getShare();
                            shareCountText.setText(formatCount((long) shareCount));
                        }
                    }
                }

                // Failures are ignored, and the labels keep the values taken from the arguments.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
            shareDownloadLayout.setVisibility(View.GONE);
            allOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            shareDownloadLayout.setVisibility(View.GONE);
            allOptionsLayout.setVisibility(View.VISIBLE);

            AppHelper.addToWatchHistory(activity, video);
        }
        return rootView;
    }


    /**
     * Builds a new player on each call, so each call is paired with releasePlayer. onResume calls
     * it, and so does becoming visible on API 23 and below. It needs dataSourceFactory from
     * findViews and restores the playWhenReady value saved by the last release.
     */
    private void setupPlayer() {
        playerView = rootView.findViewById(R.id.video_view);

        playerView.requestFocus();
        playerView.setVisibility(View.VISIBLE);

        // 1. Create a default TrackSelector
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(activity, videoTrackSelectionFactory);
        // A timeout of 0 stops the controller from hiding on its own; with auto show off it
        // appears only when touched.
        playerView.setControllerShowTimeoutMs(0);


        // 2. Create the player
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        player.setPlayWhenReady(playWhenReady);

        // A second control view outside the PlayerView drives the same player.
        controlView = rootView.findViewById(R.id.controls);
        controlView.setPlayer(player);

        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));


        // A file saved earlier by DownloadTask under the same name takes priority over streaming.
        // For example, title a/b and id 7 give StatusVideos/a_b_7.mp4. When that file exists, both
        // localPath and the shared Video point to it.
        initDownloadDir();
        File downloadedFile = new File(downloadDir + title.toString().replace("/", "_") + "_" + videoId + "." + extension);
        if (downloadedFile.exists()) {
            video.setLocal(downloadedFile.getAbsolutePath());
            localPath = downloadedFile.getAbsolutePath();
        }
        // localPath can also come from the Video itself. The file is served through FileProvider
        // under the package name plus .provider as authority. getUriForFile throws
        // IllegalArgumentException if the path lies outside the provider's configured paths.
        if (localPath != null) {
            Log.v("this is path", localPath);
            // This is the MediaSource representing the media to be played.
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(localPath))));
        }


        // Playback starts on its own once prepared when playWhenReady is true.
        player.prepare(videoSource);
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }

            // The Glide thumbnail covers the player until the first frame renders.
            @Override
            public void onRenderedFirstFrame() {
                thumbnail.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }
        });

        // Every transition into STATE_READY, including the one after buffering or a seek, calls
        // startRewardTimer, which restarts the countdown from zero.
        player.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean flag) {
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onPlayerStateChanged(boolean ready, int state) {
                // 3 is the ready state: start the reward countdown
                if (state == Player.STATE_READY)
                {
                    // While paused, or once this fragment has paid, no ready state starts a timer.
                    if (!paused && !rewarded) {
                        startRewardTimer();
                    }
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            @Override
            public void onPlayerError(PlaybackException exoPlaybackException) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int value) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean flag) {

            }

            @Override
            public void onPositionDiscontinuity(int value) {

            }
        });

    }

    /**
     * Set by onPause and cleared by onResume; a ready state seen while it is set does not start
     * the reward countdown.
     */
    Boolean paused = false;
    /**
     * Per instance and never cleared, so each fragment pays the reward at most once; a new
     * fragment for the same video starts again at false.
     */
    boolean rewarded = false;

    /**
     * Cancels any running countdown, even one started by another instance since the field is
     * static. It then resets the tick count and progress ring and runs 15 seconds with one-second
     * ticks.
     */
    private void startRewardTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        tickCount = 0;
        progressBar.setProgress(0);
        rewardTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Integer math on the tick count: 3 ticks give 300/15 = 20 percent, and 15 ticks
                // give 100.
                progressBar.setProgress((int) tickCount * 100 / (15));

            }

            // Adds 10 coins both to the "reward_coins" preference and to the balance, then raises
            // the stored video count by one.
            @Override
            public void onFinish() {
                // Set first, so no later ready state in this fragment starts another countdown.
                rewarded = true;
                tickCount++;
                progressBar.setProgress(100);
                Log.e(TAG, "CoinAdded: ");
                coinImage.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(getActivity(), "You get 10 coins.", Toast.LENGTH_SHORT).show();
                int coins = prefs.getInt("reward_coins", 0);
                prefs.putInt("reward_coins", coins + 10);
                daily.videostatus.prank.AppHelper.addPoints(10);
                // The video count is kept as text, so it is parsed, incremented and written back
                // as a string.
                int videoCount = Integer.parseInt(daily.videostatus.prank.AppHelper.getVideoCount());
                daily.videostatus.prank.AppHelper.putString("videoCount",String.valueOf(videoCount + 1));
                // Constructing InterstitialAd with the activity is the last step after payment; no
                // reference to the instance is kept here.
                new InterstitialAd(getActivity(), null);

            }
        };
        rewardTimer.start();
    }

    /**
     * Increments the local counter at once, before the request. The label and the shared Video
     * take the new value only when the server reports success, so after a failure the counter is
     * one ahead of what is shown.
     */
    public void addDownload(Integer videoID, Integer count, String type) {
        downloadCount++;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.addCount(videoID, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {
                    downloadCountText.setText(formatCount((long) downloadCount));

                    video.setDownloads(downloadCount);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    /**
     * Same pattern as addDownload but for shares: the local increment happens now, and the label
     * and Video are updated only on a successful reply.
     */
    public void addShare(Integer videoID, Integer count, String type) {
        shareCount++;

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.addCount(videoID, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {
                    shareCountText.setText(formatCount((long) shareCount));

                    video.setShare(shareCount);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the view count; the reply is checked but leads to no action, and failures are ignored.
     */
    public void addView(Integer videoID, Integer count, String type) {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.addCount(videoID, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    /**
     * Flips this video id's membership in the favorite store by rewriting the whole list. Adding
     * appends a new Video built from the values received in the arguments, not from the working
     * counters, so the stored like count does not include a like just made. Removing keeps every
     * entry whose id differs, so all duplicates of this id are dropped.
     */
    public void toggleFavorite(){

        FavoriteStore favoriteStore = new FavoriteStore(activity);

        ArrayList<Video> favorites = favoriteStore.getVideos();

        // A null list is treated as empty, so the first favorite creates the list.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        Boolean isAlreadyFavorite = false;

        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == videoId) {
                isAlreadyFavorite = true;
            }
        }


        // The old entries are copied into a new list before the new Video is appended, and that
        // new list is what gets saved.
        if (!isAlreadyFavorite) {
            ArrayList<Video> tempVideos = new ArrayList<>();

            for (int i = 0; i < favorites.size(); i++) {
                tempVideos.add(favorites.get(i));
            }

            Video videoObjectx = new Video();
            videoObjectx.setId(videoId);
            videoObjectx.setTitle(title);
            videoObjectx.setCreated(created);
            videoObjectx.setEnabled(enabled);
            videoObjectx.setTags(tags);
            videoObjectx.setLikes(likes);
            videoObjectx.setViews(views);
            videoObjectx.setShare(shares);
            videoObjectx.setDownloads(downloads);
            videoObjectx.setDescription(description);
            videoObjectx.setMediaTable(mediaTable);
            videoObjectx.setVideosCategories(categories);
            videoObjectx.setVideosLanguages(languages);
            videoObjectx.setDownloads(downloads);
            videoObjectx.setUrl(url);
            videoObjectx.setType(type);

            tempVideos.add(videoObjectx);

            favoriteStore.saveVideos(tempVideos);

        } else {

            ArrayList<Video> tempVideos = new ArrayList<>();

            for (int i = 0; i < favorites.size(); i++) {

                if (favorites.get(i).getId() != videoId) {
                    tempVideos.add(favorites.get(i));
                }
            }

            favoriteStore.saveVideos(tempVideos);
        }
    }



    /**
     * Appends this video to the downloaded store with the given file path, once per id. If an
     * entry with this id already exists, the store is left unchanged, including its old path.
     */
    public void saveToDownloaded(String localPath) {
        DownloadedVideoStore downloadedVideoStore = new DownloadedVideoStore(activity);
        ArrayList<Video> downloadedVideos = downloadedVideoStore.getVideos();
        if (downloadedVideos == null) {
            downloadedVideos = new ArrayList<>();
        }

        boolean isAlreadyDownloaded = false;
        for (int i = 0; i < downloadedVideos.size(); i++) {
            if (downloadedVideos.get(i).getId() == videoId) {
                isAlreadyDownloaded = true;
            }
        }


        if (!isAlreadyDownloaded) {
            ArrayList<Video> tempVideos = new ArrayList<>();
            for (int x = 0; x < downloadedVideos.size(); x++) {
                tempVideos.add(downloadedVideos.get(x));
            }

            Video videoObjectx = new Video();
            videoObjectx.setId(videoId);
            videoObjectx.setTitle(title);
            videoObjectx.setCreated(created);
            videoObjectx.setEnabled(enabled);
            videoObjectx.setTags(tags);
            videoObjectx.setLikes(likes);
            videoObjectx.setViews(views);
            videoObjectx.setShare(shares);
            videoObjectx.setDownloads(downloads);
            videoObjectx.setDescription(description);
            videoObjectx.setMediaTable(mediaTable);
            videoObjectx.setVideosCategories(categories);
            videoObjectx.setVideosLanguages(languages);
            // video holds the full stream URL, while url keeps the relative one.
            videoObjectx.setVideo(videoUrl);
            videoObjectx.setUrl(url);
            videoObjectx.setType(type);
            // Stored as 1 or 0 from the commented flag, which starts false.
            videoObjectx.setComment(commented ? 1 : 0);
            videoObjectx.setCreated(created);
            videoObjectx.setLocal(localPath);

            tempVideos.add(videoObjectx);

            downloadedVideoStore.saveVideos(tempVideos);
        }

    }


    /**
     * Reports one like; the reply is not used, and removing a like sends no matching request.
     */
    public void addLike(Integer videoID, Integer count, String type) {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.addCount(videoID, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parse(response.body()).isSuccess()) {



                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears paused before building the player, so the first ready state can start the reward
     * countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        setupPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused is set and the countdown stopped before the release, so a paused or closed
        // fragment pays nothing.
        paused = true;
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        releasePlayer();
    }

    /**
     * Releasing again after onPause has no effect, because releasePlayer does nothing once player
     * is null.
     */
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }


    /**
     * Saves playWhenReady so the next setupPlayer plays or stays paused as the user left it, then
     * frees the player. Clearing the reference makes repeated calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();

            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Requires mediaTable to be non-null. Shows the thumbnail over the player area, loading it
     * from the baseUrlImage preference plus the media url. Glide shows a placeholder and a
     * half-size preview first and caches the source data on disk.
     */
    private void bindData() {

        thumbLayout.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);


        String baseUrl = AppPreferences.getInstance().getString("baseUrlImage", "");


        Glide.with(activity).load(baseUrl + mediaTable.getUrl()).placeholder(R.drawable.fun_lyrical_bg_trans).centerCrop()
                .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.DATA).into(thumbnail);
        titleText.setText(title);

        // The labels start from the working counters, which still equal the received values at
        // this point.
        likeCountText.setText(formatCount((long) likeCount));
        downloadCountText.setText(formatCount((long) downloadCount));
        shareCountText.setText(formatCount((long) shareCount));
        viewCountText.setText(views + "");



    }

    /**
     * Besides looking up views, it sets the like button from the favorite store and creates the
     * bandwidth meter and data source factory that setupPlayer needs. It must therefore run before
     * the first onResume.
     */
    private void findViews() {
        progressBar = rootView.findViewById(R.id.mPointProgreesbar);
        coinImage = rootView.findViewById(R.id.mFloatingActionButtonCoin);
        thumbnail = rootView.findViewById(R.id.image_view_video_fragement_video);
        thumbLayout = rootView.findViewById(R.id.relative_layout_fragement_video_thum);

        likeCountText = rootView.findViewById(R.id.text_view_reaction_count);
        downloadCountText = rootView.findViewById(R.id.tv_download_count);
        shareCountText = rootView.findViewById(R.id.tv_share_count);
        viewCountText = rootView.findViewById(R.id.tv_view_count_video);

        shareDownloadLayout = rootView.findViewById(R.id.mRelShareDownload);
        allOptionsLayout = rootView.findViewById(R.id.mRelAllOption);
        downloadLayout = rootView.findViewById(R.id.rel_download);
        downloadButton = rootView.findViewById(R.id.btn_download_video);
        viewButton = rootView.findViewById(R.id.mIvView);
        downloadProgress = rootView.findViewById(R.id.mProgress);
        progressText = rootView.findViewById(R.id.tv_progress_video);
        progressLayout = rootView.findViewById(R.id.relative_layout_progress_fragement_video);
        mainLayout = rootView.findViewById(R.id.relative_layout_main);

        whatsappShare = rootView.findViewById(R.id.iv_share_whatsapp);
        messengerShare = rootView.findViewById(R.id.iv_share_messenger);
        facebookShare = rootView.findViewById(R.id.iv_share_facebook);
        instagramShare = rootView.findViewById(R.id.iv_share_instagram);
        twitterShare = rootView.findViewById(R.id.iv_share_twitter);
        snapchatShare = rootView.findViewById(R.id.iv_share_snapshat);
        shareButton = rootView.findViewById(R.id.btn_share_video);
        likeButton = rootView.findViewById(R.id.btn_fav_video);
        shareVideoButton = rootView.findViewById(R.id.share_video);

        titleText = rootView.findViewById(R.id.text_view_fragement_video_title);

        FavoriteStore favoriteStore = new FavoriteStore(activity);
        ArrayList<Video> favorites = favoriteStore.getVideos();
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        Boolean isAlreadyFavorite = false;

        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == videoId) {
                isAlreadyFavorite = true;
            }

        }

        // Both branches set the button to the membership result: unliked when the id is absent,
        // liked when present.
        if (!isAlreadyFavorite) {
            likeButton.setLiked(isAlreadyFavorite);
        } else {
            likeButton.setLiked(true);
        }

        // Playback starts automatically on the first setup; releasePlayer later overwrites this
        // with the player's own setting.
        playWhenReady = true;
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(activity);
        // The bandwidth meter is passed as the transfer listener so it sees the media bytes
        // loaded. The user agent is built by Util from the given label.
        dataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        window = new Timeline.Window();

    }

    /**
     * Every button except like starts a DownloadTask with the stream URL, title, extension, index
     * 0 and a target tag. In onDownloadFinished the tag decides what happens to the file: it is
     * shared to one package, shared through a chooser for com.android.all, or only reported as
     * downloaded for com.android.download.
     */
    private void setupClickListeners() {

        // The whole download row forwards to the button unless the video is already downloaded.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloaded) {
                    downloadButton.setEnabled(true);
                    return;
                }
                downloadButton.setEnabled(false);
                downloadButton.performClick();
            }
        });

        // Only this button refuses a video that is already downloaded. Share buttons check only
        // downloading, so sharing a saved file runs the task again; the task finds the file and
        // skips the transfer.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloaded && !downloading) {
                    // executeOnExecutor with the thread pool lets the task run in parallel with
                    // other AsyncTasks instead of on the serial default executor; the else branch
                    // serves API levels below HONEYCOMB.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.download");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.android.download");
                    }
                }
            }
        });

        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.whatsapp");
                    } else {
                        new DownloadTask().execute(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.whatsapp");
                    }
                }
            }
        });

        messengerShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.facebook.orca");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.facebook.orca");
                    }
                }
            }
        });

        facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.facebook.katana");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.facebook.katana");
                    }
                }
            }
        });


        instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.instagram.android");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.instagram.android");
                    }
                }
            }
        });


        twitterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.twitter.android");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.twitter.android");
                    }
                }
            }
        });

        snapchatShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.snapchat.android");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.snapchat.android");
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");
                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.android.all");
                    }
                }
            }
        });

        shareVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, extension, 0, "com.android.all");

                    } else {
                        new DownloadTask().execute(videoUrl, title, extension, 0, "com.android.all");

                    }
                }
            }
        });

        // Liking adds the video to favorites, sends one like and raises the local count. Unliking
        // removes it from favorites and lowers the count locally only. Both write the new count
        // into the shared Video.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleFavorite();
                addLike(videoId, 1, "likes");
                likeCount++;
                likeCountText.setText(formatCount((long) likeCount));
                video.setLikes(likeCount);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleFavorite();
                likeCount--;
                likeCountText.setText(formatCount((long) likeCount));
                video.setLikes(likeCount);

            }
        });
    }

    /**
     * The progress overlay and the downloading flag always change together; the click handlers
     * test the flag to refuse a second transfer.
     */
    public void setDownloading(Boolean isDownloading) {
        if (isDownloading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        this.downloading = isDownloading;
    }

    /**
     * Shows the percent in the bar and as text, for example the downloading string followed by 42
     * %.
     */
    public void updateProgress(int progress) {
        downloadProgress.setProgress(progress);
        progressText.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * Rebuilt by setupPlayer and cleared by releasePlayer along with the player.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Null between releasePlayer and the next setupPlayer.
     */
    public SimpleExoPlayer player;
    PlayerControlView controlView;
    /**
     * Carried across releases so a rebuilt player keeps the play or pause choice.
     */
    private boolean playWhenReady;
    private Timeline.Window window;
    private DataSource.Factory dataSourceFactory;
    private com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    private PlayerView playerView;
    public ImageView thumbnail;
    private ImageView coinImage;
    private RelativeLayout thumbLayout;
    private RelativeLayout mainLayout;
    private ImageView whatsappShare;
    private AnimBtn shareButton;
    private LikeButton likeButton;
    private AnimBtn shareVideoButton;
    private ImageView messengerShare;
    private ImageView facebookShare;
    private ImageView instagramShare;
    private ImageView twitterShare;
    private ImageView snapchatShare;
    private TextView titleText;
    public TextView likeCountText;
    public TextView downloadCountText;
    public TextView shareCountText;
    private TextView progressText;
    private ProgressBar downloadProgress;
    public AnimBtn downloadButton;
    private AnimBtn viewButton;
    public TextView viewCountText;
    private RelativeLayout downloadLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout shareDownloadLayout;
    private RelativeLayout allOptionsLayout;
    public int videoId;
    /**
     * Path of a saved copy, set from the Video or by setupPlayer when the file exists.
     * onDownloadFinished uses it when a task leaves no new path.
     */
    public String localPath;
    public String title;
    private int enabled;
    /**
     * Working like counter shown in the label; likes keeps the value received.
     */
    public int likeCount;
    private int likes;
    private int views;
    private int shares;
    public int shareCount;
    private String description;
    private List<VideosCategory> categories;
    private List<VideosLanguage> languages;
    private MediaTable mediaTable;
    public String type;
    private String url;
    private String languageDefault = "0";
    public int downloadCount;
    private int downloads;
    private String tags;
    private String created;
    private Object source;
    private int currentViews;
    PrefsHelper prefs;
    private View rootView;
    public String extension;
    private boolean commented;
    /**
     * Set by DownloadTask after a finished transfer or when the file already exists, and read by
     * onDownloadFinished; nothing in this class clears it.
     */
    public String downloadedPath;
    /**
     * Ends with a slash, so file names are appended directly.
     */
    public String downloadDir;
    public String videoUrl;
    private PrefManager prefManager;
    private final String TAG = LandscapeVideoAct.class.getSimpleName();
    CircleProgressBar progressBar;
    /**
     * Ticks since the current countdown started; reset by startRewardTimer.
     */
    int tickCount = 0;
    Boolean downloaded;
    /**
     * The chained assignment starts both downloaded and downloading at false.
     */
    public Boolean downloading = downloaded = false;

    /**
     * Raw AsyncTask taking five positional Object params: URL, title, extension, an Integer index
     * and a target tag. doInBackground downloads the file, and progress strings go to
     * publishUpdate on the main thread. onPostExecute hands over to onDownloadFinished, which
     * reads the fragment's downloadedPath rather than the result.
     */
    class DownloadTask extends AsyncTask {
        /**
         * A sentinel that no real percent equals, so the first update always reaches the UI.
         */
        private String lastProgress = "-100";
        /**
         * Cleared by onCancelled and read by the copy loop after each chunk.
         */
        private boolean running = true;
        private int index;
        private String packageName;
        /**
         * Points to the file while it is being written, so the catch block can delete a partial
         * file; cleared once the write is complete.
         */
        private File partFile;

        @Override
        public Object doInBackground(Object[] params) {
            return download(params);
        }

        @Override
        public void onProgressUpdate(Object[] params) {
            publishUpdate((String[]) params);
        }

        /**
         * Runs on the main thread before the transfer, showing the overlay and setting downloading
         * so the click handlers refuse a second task.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            setDownloading(true);
            Log.v("prepost", "ok");

        }

        /**
         * Returns false for a missing path as well as for a plain file.
         */
        public boolean isDirectory(String path) {

            File file = new File(path);

            if (file.exists()) {
                return file.isDirectory();
            }
            return false;
        }

        /**
         * AsyncTask calls this instead of onPostExecute after a cancel, so onDownloadFinished is
         * skipped.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            this.running = false;
        }

        /**
         * Returns null on every path; success shows only as downloadedPath being set. Any
         * exception, whether from the network, the file or the length check, ends in the outer
         * catch. That catch deletes a partial file if one is open and leaves downloadedPath as it
         * was.
         */
        public String download(Object... params) {
            try {
                // Index 3 must be an Integer and index 4 a String; otherwise the casts throw into
                // the catch.
                this.index = (Integer) params[3];
                this.packageName = (String) params[4];
                URL url = new URL(((String) params[0]));
                String videoTitle = (String) params[1];
                String fileExtension = (String) params[2];

                Log.v("v", (String) params[0]);
                URLConnection openConnection = url.openConnection();
                // Asking for identity encoding keeps the server from compressing the body, so the
                // reported content length matches the bytes read.
                openConnection.setRequestProperty("Accept-Encoding", "identity");

                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                Log.v("lenghtOfFile", contentLength + "");
                // The first connection only supplies the length. The body is read from a second
                // stream opened by url.openStream and buffered in 8192-byte blocks.
                InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                // mkdirs creates any missing parent folders; the mkdir after it only logs a second
                // result.
                if (isDirectory(downloadDir)) {
                    Log.v("dir", "is exist");
                } else {
                    File file = new File(downloadDir);
                    if (file.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    if (file.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                }
                // If the target file already exists, the transfer is skipped and the task goes
                // straight to scanning and setting downloadedPath. The name replaces slashes in
                // the title, which would otherwise form subfolders, and appends the video id.
                if (!new File(downloadDir + videoTitle.toString().replace("/", "_") + "_" + videoId + "." + fileExtension).exists()) {
                    Log.v("dir", "file is exist");
                    partFile = new File(downloadDir + videoTitle.toString().replace("/", "_") + "_" + videoId + "." + fileExtension);
                    OutputStream fileOutputStream = new FileOutputStream(partFile);
                    byte[] buffer = new byte[1024];
                    long total = 0;
                    while (true) {
                        // read returns -1 at the end of the stream, which is the loop's normal
                        // exit.
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        total += (long) read;
                        String[] progress = new String[1];
                        // Percent of bytes so far, computed in long so that 100 * total cannot
                        // overflow an int: 512000 of 2048000 bytes gives 25. A string is published
                        // for every chunk, and publishUpdate drops repeats.
                        progress[0] = "" + ((int) (100L * total / contentLength));
                        publishProgress(progress);
                        fileOutputStream.write(buffer, 0, read);
                        if (!this.running) {
                            Log.v("v", "not rurning");

                        }
                    }


                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    // A cut or empty answer is a failed download: the catch below removes the file.
                    if (total == 0 || total < contentLength) {
                        throw new IOException("incomplete download");
                    }
                    // Cleared only after the length check passes, so an exception in the later
                    // scanning steps does not delete a complete file.
                    partFile = null;
                }
                Activity activity = VideoDetailFragment.this.activity;
                String[] paths = new String[1];
                paths[0] = downloadDir + videoTitle.toString().replace("/", "_") + "_" + videoId + "." + fileExtension;
                try {
                    // Asks the media scanner to index the new file. If the call throws, the task
                    // returns before downloadedPath is set.
                    MediaScannerConnection.scanFile(activity, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                } catch (Exception e) {
                    return null;
                }
                // On KITKAT and later a scan broadcast is sent for the file itself; older versions
                // get a MEDIA_MOUNTED broadcast for the whole external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(downloadDir + videoTitle.toString().replace("/", "_") + "_" + videoId + "." + fileExtension)));
                    activity.sendBroadcast(intent);
                } else {
                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
                // Set only when every earlier step succeeded; onDownloadFinished uses it to choose
                // the success branch.
                downloadedPath = downloadDir + videoTitle.toString().replace("/", "_") + "_" + videoId + "." + fileExtension;
            } catch (Exception ignored) {
                if (partFile != null) {
                    partFile.delete();
                }
                return null;
            }

            return null;
        }

        /**
         * Runs on the main thread for each published percent and updates the UI only when the
         * value changes; a value that fails to parse is swallowed by the catch.
         */
        public void publishUpdate(String... values) {
            try {
                if (!values[0].equals(this.lastProgress)) {
                    this.lastProgress = values[0];
                    Log.v("download", values[0] + "%");

                    setDownloading(true);

                    updateProgress(Integer.parseInt(values[0]));
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * download always returns null, and the cast passes null through.
         */
        @Override
        public void onPostExecute(Object result) {

            onDownloadFinished((String) result);

        }

        /**
         * Hides the overlay first, then branches on downloadedPath. With no path, the download is
         * still counted; a saved copy at localPath is handed to the target if present, and
         * otherwise an error toast shows. With a path, the download is counted, the file is
         * recorded in the downloaded store and handed to the target.
         */
        public void onDownloadFinished(String result) {

            setDownloading(false);

            if (downloadedPath == null) {

                addDownload(videoId, 1, "downloads");
                if (localPath != null) {

                    // A tag that matches no case does nothing after the count.
                    switch (packageName) {


                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;
                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;
                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;
                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;
                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;
                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;
                        case "com.android.all":
                            shareToAny(localPath);
                            break;
                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;
                        case "com.android.download":
                            showImagesDownloaded();
                            break;
                    }

                } else
                    try {
                        // Any failure while showing the toast is swallowed.
                        Toasty.error(AppController.getInstance(), activity.getString(R.string.download_failed), 0, true).show();
                    } catch (Exception ignored) {
                    }
            } else {

                addDownload(videoId, 1, "downloads");
                saveToDownloaded(downloadedPath);

                // Same routing as in the other branch, now with the freshly saved path.
                switch (packageName) {
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedPath);
                        break;
                    case "com.facebook.orca":
                        shareToMessenger(downloadedPath);
                        break;
                    case "com.twitter.android":
                        shareToTwitter(downloadedPath);
                        break;
                    case "com.facebook.katana":
                        shareToFacebook(downloadedPath);
                        break;
                    case "com.instagram.android":
                        shareToInstagram(downloadedPath);
                        break;
                    case "com.snapchat.android":
                        shareToSnapchat(downloadedPath);
                        break;
                    case "com.android.all":
                        shareToAny(downloadedPath);
                        break;
                    case "com.bsb.hike":
                        shareToHike(downloadedPath);
                        break;
                    case "com.android.download":
                        showImagesDownloaded();
                        break;
                }
            }
        }

        /**
         * Marks the video as downloaded so the download button and row refuse a new task, then
         * shows a success toast.
         */
        private void showImagesDownloaded() {
            downloadButton.setChecked(true);
            downloaded = true;
            Toasty.success(activity, activity.getString(R.string.images_downloaded), 0, true).show();
        }

        /**
         * Counts the share before launching, so it is reported even when the target app is
         * missing. The file goes out as a FileProvider content URI, with read permission granted
         * to the receiver and a text extra from resources. ActivityNotFoundException shows a
         * not-installed toast.
         */
        public void shareToWhatsapp(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.whatsapp");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            // type is the video's type field, used as given as the MIME type.
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.whatsapp_not_installed), 0, true).show();
            }
        }

        /**
         * Same steps as the method above, with its own target package and not-installed message.
         */
        public void shareToFacebook(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.facebook.katana");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.facebook_not_installed), 0, true).show();
            }
        }

        /**
         * Same steps as the first share method, with its own target package and not-installed
         * message.
         */
        public void shareToMessenger(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.facebook.orca");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.messenger_not_installed), 0, true).show();
            }
        }

        /**
         * Same steps as the first share method, with its own target package and not-installed
         * message.
         */
        public void shareToSnapchat(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.snapchat.android");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.snapchat_not_installed), 0, true).show();
            }
        }

        /**
         * Same steps as the first share method; only onDownloadFinished routes to it, through its
         * matching tag.
         */
        public void shareToHike(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.bsb.hike");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Toasty.error(activity, activity.getString(R.string.hike_not_installed), 0, true).show();
            }

        }

        /**
         * Same steps as the first share method, with its own target package and not-installed
         * message.
         */
        public void shareToInstagram(String file_name) {
            addShare(videoId, 1, "share");
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.instagram.android");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.instagram_not_installed), 0, true).show();
            }
        }

        /**
         * Same steps as the first share method, with its own target package and not-installed
         * message.
         */
        public void shareToTwitter(String file_name) {
            addShare(videoId, 1, "share");

            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));

            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.twitter.android");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.twitter_not_installed), 0, true).show();
            }

        }

        /**
         * Leaves the package unset and wraps the intent in a chooser titled with the share_via and
         * app_name strings, so the user picks the receiver. The toast covers a device with no app
         * able to handle it.
         */
        public void shareToAny(String file_name) {
            addShare(videoId, 1, "share");

            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(file_name));

            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.download_more_from_link));
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via) + " " + activity.getString(R.string.app_name)));
            } catch (ActivityNotFoundException e) {
                Toasty.error(activity, activity.getString(R.string.app_not_installed), 0, true).show();
            }

        }
    }

}
