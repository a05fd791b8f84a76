/*
 * Shows a RecyclerView list in which each Video entry picks its own row kind: an empty row, a
 * horizontal strip of categories, a video card or a native ad. Video cards load a thumbnail with
 * Glide and show the first language and the first category. The user can favorite a video, which
 * is kept in FavoriteStore and reported to the server. In offline mode the user can instead delete
 * a downloaded file and its DownloadedVideoStore entry. Long-pressing a thumbnail through
 * PeekAndPop opens a preview: onPeek sets up the bandwidth meter and data source factory,
 * playVideo builds an ExoPlayer, and onPop releases it.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;


import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ItemRemoveListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.MyTextView;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindSAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindVAct;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAdapter2 extends RecyclerView.Adapter {
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap();
    static {
        SUFFIXES.put(1000l, "k"); //NON-NLS
        SUFFIXES.put(1000000l, "M"); //NON-NLS
        SUFFIXES.put(1000000000l, "G"); //NON-NLS
        SUFFIXES.put(1000000000000l, "T"); //NON-NLS
        SUFFIXES.put(1000000000000000l, "P"); //NON-NLS
        SUFFIXES.put(1000000000000000000l, "E"); //NON-NLS
    }
    /**
     * These values must match what Video.getViewType() returns, because getItemViewType passes that value
     * through unchanged. Any other value makes the create method return null.
     */
    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_CATEGORY = 1;
    private final int VIEW_TYPE_VIDEO = 2;
    private final int VIEW_TYPE_AD = 3;
    /**
     * Backing list for the adapter. Each entry is one row, including placeholder entries for the
     * category strip and ads, and its getViewType() picks the row kind.
     */
    public List<Video> videos = new ArrayList<>();
    /**
     * Feeds the category strip. setCategories redraws only position 0, so that row is expected to
     * be first.
     */
    public List<Category> categories = new ArrayList<>();
    public Activity activity;
    /**
     * When true, the preview plays the local file from getLocal() instead of the remote URL. Cards
     * then show the delete button in place of the favorite button and view count.
     */
    public Boolean offlineMode = false;
    /**
     * When true, unliking a video also calls videoActionListener.onItemRemove with the row index,
     * so the host can drop that row.
     */
    public Boolean notifyOnUnlike = false;
    public int screenWidth;
    /**
     * One player per preview: playVideo creates it, and releasePlayer releases it and sets it back
     * to null.
     */
    private ExoPlayer player;
    public PlayerView playerView;
    public DataSource.Factory dataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    private DefaultTrackSelector trackSelector;
    /**
     * Read by playVideo. onPeek sets it to true before every preview, and releasePlayer copies the
     * player's own flag back into it.
     */
    public boolean playWhenReady;
    public Timeline.Window window;
    public ImageView controllerImage;
    public SimpleArcLoader loader;
    /**
     * Ids of favorited videos, with no duplicates. loadLikedVideos fills it from FavoriteStore and
     * the like handlers change it; bind uses it to set each favorite button's state.
     */
    public List<Integer> likedIds = new ArrayList<>();
    ItemClickListener itemClickListener;
    ItemRemoveListener videoActionListener;
    private FavoriteStore videoStore;
    private PeekAndPop peekAndPop;

    /**
     * Registers the preview listeners on the shared PeekAndPop instance and loads the liked ids.
     * The other constructors chain here, so they get both as well.
     */
    public VideoAdapter2(List<Video> videos, final Activity activity, final PeekAndPop peekAndPop, ItemClickListener itemClickListener) {

        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.peekAndPop = peekAndPop;
        loadLikedVideos();
        ready = true;
        peekAndPop.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {
            @Override
            public void onHold(View view, int position) {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // A 40 ms vibration signals that the long press has started a preview.
                v.vibrate(40);
            }

            @Override
            public void onLeave(View view, int position) {

            }

            @Override
            public void onRelease(View view, int position) {

            }
        });


        peekAndPop.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {
            @Override
            public void onPeek(View view, int position) {
                // The peek view's children are looked up again on every peek, so these fields
                // always point at the preview that is currently showing.
                playerView = peekAndPop.getPeekView().findViewById(R.id.video_view_dialog_image);
                MyTextView textView = peekAndPop.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = peekAndPop.getPeekView().findViewById(R.id.mLoader);

                textView.setText(videos.get(position).getTitle());
                playWhenReady = true;
                bandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();

                // The meter is also passed as the factory's transfer listener, so it measures the
                // bytes the preview downloads.
                dataSourceFactory = new DefaultDataSourceFactory(activity,
                        Util.getUserAgent(activity.getApplication(), "mediaPlayerSample"), (TransferListener) bandwidthMeter);

                window = new Timeline.Window();

                controllerImage = peekAndPop.getPeekView().findViewById(R.id.exo_controller);

                // The loader stays visible until the player renders its first frame; the listener
                // added in playVideo then hides it.
                loader.setVisibility(View.VISIBLE);
                playVideo(position);
            }

            @Override
            public void onPop(View view, int position) {

                // Frees the player and drops the per-preview objects. The next onPeek rebuilds
                // them before playVideo needs them.
                try {
                    releasePlayer();
                    bandwidthMeter = null;
                    dataSourceFactory = null;
                    window = null;
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same as the base constructor, plus the unlike notification flag and the listener that flag
     * triggers.
     */
    public VideoAdapter2(List<Video> videos, final Activity activity, final PeekAndPop peekAndPop, Boolean notifyOnUnlike, ItemClickListener itemClickListener, ItemRemoveListener videoActionListener) {
        this(videos, activity, peekAndPop, itemClickListener);
        this.notifyOnUnlike = notifyOnUnlike;
        this.videoActionListener = videoActionListener;
    }

    /**
     * Adds offlineMode, for lists of downloaded videos whose preview and delete button work on
     * local files.
     */
    public VideoAdapter2(List<Video> videos, final Activity activity, final PeekAndPop peekAndPop, Boolean notifyOnUnlike, Boolean offlineMode, ItemClickListener itemClickListener, ItemRemoveListener videoActionListener) {
        this(videos, activity, peekAndPop, itemClickListener);
        this.notifyOnUnlike = notifyOnUnlike;
        this.offlineMode = offlineMode;
        this.videoActionListener = videoActionListener;
    }

    /**
     * Swaps in the given list reference and redraws all rows.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Also records the display width in pixels and creates videoStore, which saveVideo and
     * removeVideo depend on; the constructor runs this first. A null store list leaves likedIds
     * empty, and an id stored twice is added only once.
     */
    public void loadLikedVideos() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        videoStore = new FavoriteStore(activity);
        ArrayList<Video> videos = videoStore.getVideos();

        likedIds.clear();

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (!likedIds.contains(videos.get(i).getId())) {
                    likedIds.add(videos.get(i).getId());
                }
            }
        }

    }

    /**
     * Appends without a duplicate check; the liked handler checks likedIds before calling this.
     */
    public void saveVideo(Video video) {
        ArrayList<Video> storedVideos = videoStore.getVideos();
        storedVideos.add(video);
        videoStore.saveVideos(storedVideos);
    }

    /**
     * The index comes from likedIds and is applied unchanged to the stored list, so both lists are
     * expected to hold the same videos in the same order.
     */
    public void removeVideo(int position) {
        ArrayList<Video> storedVideos = videoStore.getVideos();
        storedVideos.remove(storedVideos.get(position));
        videoStore.saveVideos(storedVideos);
    }

    /**
     * Requires playerView, bandwidthMeter, dataSourceFactory, controllerImage and loader to be set
     * first. A new track selector and a new player are created on every call.
     */
    public void playVideo(Integer position) {


        playerView.requestFocus();
        // A new selector and player are built on every call. The previous player is freed by
        // releasePlayer, which onPop calls.
        trackSelector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        player = new ExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The stored base URL is put in front of the video's URL. With the default empty string,
        // the video's URL is used exactly as stored.
        String baseUrlVideo = AppPreferences.getInstance().getString("baseUrlVideo", "");

        String url = videos.get(position).getUrl();

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(baseUrlVideo + url)));

        // Offline lists replace the remote source with a content URI for the local file. The
        // FileProvider serving it uses the package name plus ".provider" as its authority.
        if (offlineMode) {
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                    new File(videos.get(position).getLocal()))));
        }

        player.setMediaSource(videoSource);
        player.prepare();
        // The controller starts hidden, and tapping the controller image hides it again.
        playerView.hideController();

        controllerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.hideController();
            }
        });

        // Each new player gets its own listener, so the loader is hidden once per preview.
        player.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");

            }
        });

    }

    /**
     * The null check makes repeat calls harmless. Before release, the player's play-when-ready
     * flag is saved into the field.
     */
    public void releasePlayer() {

        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Only row 0 is redrawn, and that redraw rebuilds the category strip's adapter in
     * onBindViewHolder.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        // Video and ad layouts depend on OrientationHelper's orientation string, compared ignoring
        // case. If it is neither landscape nor portrait, those types also fall through to the null
        // return.
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_CATEGORY) {

            View view = inflater.inflate(R.layout.item_cate_app, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                View view = inflater.inflate(R.layout.item_v_landscape, parent, false);
                return new VideoViewHolder(view);
            } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                View view = inflater.inflate(R.layout.item_v_portrait_app, parent, false);
                return new VideoViewHolder(view);
            }
        } else if (viewType == VIEW_TYPE_AD) {
            if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_i_ad_horizontal_app, parent, false);

                return new AdViewHolder(adView);
            } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_i_ad_layout_vertical_app, parent, false);

                return new AdViewHolder(adView);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Same value that onCreateViewHolder received for this row, taken from the Video at this
        // position.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_CATEGORY) {
            // In portrait the category strip is set to span the full width. This cast needs the
            // RecyclerView to use a StaggeredGridLayoutManager.
            if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
            ((CategoryViewHolder) holder).categoryList
                    .setAdapter(new CategoryAdapter2(activity, categories, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Here position is the category's index inside the strip, not the
                            // outer row's. The search screen receives that category's id and
                            // title.
                            Intent intent = new Intent(activity, FindSAct.class);
                            intent.putExtra("id", categories.get(position).getId());
                            intent.putExtra("title", categories.get(position).getTitle());
                            activity.startActivity(intent);
                        }
                    }));
        } else if (viewType == VIEW_TYPE_VIDEO) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


            // Registers the thumbnail for long-press preview under this row's position; onPeek
            // later uses that position to index videos.
            peekAndPop.addLongClickView(videoViewHolder.thumbnail, position);

            // Offline cards swap the favorite button and view count for the delete button.
            if (offlineMode) {
                videoViewHolder.deleteLikeButton.setVisibility(View.VISIBLE);
                videoViewHolder.favLikeButton.setVisibility(View.GONE);
                videoViewHolder.viewsLayout.setVisibility(View.GONE);
            } else {
                videoViewHolder.deleteLikeButton.setVisibility(View.GONE);
                videoViewHolder.favLikeButton.setVisibility(View.VISIBLE);
                videoViewHolder.viewsLayout.setVisibility(View.VISIBLE);
            }
            // The button state is set on every bind because holders are reused across rows.
            if (!likedIds.contains(videos.get(position).getId())) {
                videoViewHolder.favLikeButton.setLiked(false);

            } else {

                videoViewHolder.favLikeButton.setLiked(true);
            }

            // The image base URL goes in front of the media's URL, in the same way video URLs are
            // built in playVideo.
            String baseUrlImage = AppPreferences.getInstance().getString("baseUrlImage", "");
            Log.d("baseUrlImage",baseUrlImage);
            if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                // The two branches differ only in placeholder. thumbnail(0.5f) first shows a
                // half-size load, and DATA caches the downloaded source on disk.
                Glide.with(activity)
                        .load(baseUrlImage + videos.get(position).getMediaTable().getUrl())
                        .placeholder(R.drawable.ic_ph_landscape)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoViewHolder.thumbnail);
            } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                Glide.with(activity)
                        .load(baseUrlImage + videos.get(position).getMediaTable().getUrl())
                        .placeholder(R.drawable.ic_ph_portrait)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoViewHolder.thumbnail);
            }


            videoViewHolder.titleView.setText(videos.get(position).getTitle());
            // The view count is cast to long and joined with the localized label. For example,
            // 1200 with a label of "views" shows "1200 views".
            videoViewHolder.viewsView.setText((long) videos.get(position).getViews() +
                    " " + activity.getString(R.string.txt_views));

            // Only the first language is shown. The label is hidden when the list is null or
            // empty, and a hidden label cannot reach the get(0) in onClick.
            if (videos.get(position).getVideosLanguages() != null) {
                if (videos.get(position).getVideosLanguages().size() > 0) {

                    videoViewHolder.languageView.setVisibility(View.VISIBLE);
                    videoViewHolder.languageView.setText(
                            videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage()
                    );
                } else {
                    videoViewHolder.languageView.setVisibility(View.GONE);
                }
            } else {
                videoViewHolder.languageView.setVisibility(View.GONE);
            }


            // Categories follow the same rule: the first entry is shown, and the label is hidden
            // when the list is missing or empty.
            if (videos.get(position).getVideosCategories() != null) {
                if (videos.get(position).getVideosCategories().size() > 0) {

                    videoViewHolder.categoryView.setVisibility(View.VISIBLE);
                    videoViewHolder.categoryView.setText(
                            videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle()
                    );
                } else {

                    videoViewHolder.categoryView.setVisibility(View.GONE);
                }
            } else {
                videoViewHolder.categoryView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Sends an asynchronous add-count request with the video id, the amount and the count type.
     * The reply is parsed, but nothing in the list changes as a result.
     */
    public void reportLike(Integer videoId, Integer count, String type) {
        ApiClient.getClient().create(ApiService.class).addCount(videoId, count, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser parser = ResponseParser.parse(response.body());
                parser.isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Every row is an entry of videos, including category and ad rows.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).getViewType();
    }

    boolean ready = false;

    /**
     * Field initializers run after super(itemView), so itemView is already set when the strip is
     * looked up. The strip scrolls horizontally.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView categoryList = itemView.findViewById(R.id.recyclerViewCategory);
        private final LinearLayoutManager layoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryList.setHasFixedSize(true);
            categoryList.setLayoutManager(layoutManager);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The ad is built once, when the holder is created, with the container as its target; it is
     * not rebuilt on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_view);
            new NativeAd(activity, adContainer);
        }


    }

    /**
     * The favorite and delete handlers read the holder's adapter position at the moment the event
     * fires, so they act on the row's current index.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MyTextView categoryView;
        public final LikeButton favLikeButton;
        public final LikeButton deleteLikeButton;
        public MyTextView titleView;
        public ImageView thumbnail;
        public MyTextView languageView;
        public MyTextView viewsView;
        public LinearLayout viewsLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            deleteLikeButton = itemView.findViewById(R.id.mLikeButtonDeleteImageItem);
            favLikeButton = itemView.findViewById(R.id.mLikeButtonFavImageItem);

            titleView = itemView.findViewById(R.id.mTextViewImageItemTitle);
            thumbnail = itemView.findViewById(R.id.mImageViewImageItemImage);
            languageView = itemView.findViewById(R.id.mTvLanguage);
            viewsView = itemView.findViewById(R.id.mTextViewsVideo);
            viewsLayout = itemView.findViewById(R.id.linViews);

            categoryView = itemView.findViewById(R.id.mTvCategory);

            // Clicks on category, language, thumbnail and title all go to onClick below.
            categoryView.setOnClickListener(this);
            languageView.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            titleView.setOnClickListener(this);

            favLikeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The likedIds check turns a repeated like event into a no-op. Otherwise the
                    // video is stored as a favorite, the row is redrawn, one "likes" count is
                    // reported, and the local like count goes up by one.
                    int index = VideoViewHolder.this.getAdapterPosition();

                    if (!likedIds.contains(videos.get(index).getId())) {
                        likedIds.add(videos.get(index).getId());

                        saveVideo(videos.get(index));
                        VideoAdapter2.this.notifyItemChanged(index);
                        reportLike(videos.get(index).getId(), 1, "likes");
                        videos.get(index).setLikes(videos.get(index).getLikes() + 1);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Looks up this video's id in likedIds. If found, that index is removed from
                    // likedIds and from the stored favorites, and with notifyOnUnlike the host is
                    // told to remove this row. The row is redrawn either way.
                    int index = VideoViewHolder.this.getAdapterPosition();
                    int position = -1;

                    for (int i = 0; i < likedIds.size(); i++) {
                        if (likedIds.get(i) == videos.get(index).getId()) {
                            position = i;
                        }
                    }
                    if (position != -1) {
                        likedIds.remove(position);
                        removeVideo(position);

                        if (notifyOnUnlike) {
                            if (videoActionListener != null) {
                                videoActionListener.onItemRemove(index);
                            }
                        }
                    }
                    VideoAdapter2.this.notifyItemChanged(index);
                }
            });

            deleteLikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    // Runs once the delete button's animation ends. A null stored list is treated
                    // as empty, and nothing changes unless an entry with this id is stored.
                    int index = VideoViewHolder.this.getAdapterPosition();
                    DownloadedVideoStore downloadedVideoStore = new DownloadedVideoStore(activity.getApplicationContext());
                    ArrayList<Video> storedVideos = downloadedVideoStore.getVideos();
                    if (storedVideos == null) {
                        storedVideos = new ArrayList<>();
                    }
                    Boolean exists = false;
                    if (storedVideos != null) {
                        for (int i = 0; i < storedVideos.size(); i++) {
                            if (storedVideos.get(i).getId() == videos.get(index).getId()) {
                                exists = true;
                            }
                        }
                    }

                    if (exists) {
                        String path = videos.get(index).getLocal();
                        // Every stored entry with this id is left out of the new list, so
                        // duplicates are removed too.
                        ArrayList<Video> newList = new ArrayList<>();

                        for (int i = 0; i < storedVideos.size(); i++) {
                            if (storedVideos.get(i).getId() != videos.get(index).getId()) {
                                newList.add(storedVideos.get(i));
                            }
                        }

                        // In offline lists the host is told to remove the row before the store is
                        // saved and the file is deleted.
                        if (offlineMode) {
                            if (videoActionListener != null) {
                                videoActionListener.onItemRemove(index);
                            }
                        }
                        downloadedVideoStore.saveVideos(newList);

                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                                new File(path));
                        File file = new File(path);
                        // After the file is deleted, a media scanner broadcast for its URI lets
                        // the system's media index update.
                        if (file.exists()) {
                            file.delete();

                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(file)));
                        }
                    }

                    // The row is redrawn even when nothing was removed.
                    VideoAdapter2.this.notifyItemChanged(index);
                }
            });

        }

        @Override
        public void onClick(View v) {


            // Category and language labels open the video search screen. It receives the first
            // entry's id as a string query, that entry's title and a SearchFrom tag naming which
            // label was tapped; for example, category id 7 gives the query "7".
            if (v == categoryView || v == languageView) {
                Intent findVActivity = new Intent(activity, FindVAct.class);
                if (v == languageView) {
                    findVActivity.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosLanguages().get(0)
                            .getLanguageTable().getId());
                    findVActivity.putExtra("title", videos.get(getAdapterPosition()).getVideosLanguages().get(0)
                            .getLanguageTable().getLanguage());
                    findVActivity.putExtra("SearchFrom", "Language");
                } else {
                    findVActivity.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosCategories().get(0)
                            .getCategoryId());
                    findVActivity.putExtra("SearchFrom", "Category");
                    findVActivity.putExtra("title", videos.get(getAdapterPosition()).getVideosCategories().get(0)
                            .getCategoryTable().getTitle());
                }
                activity.startActivity(findVActivity);
                // Custom enter and exit animations replace the default activity transition.
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

            } else {

                // Thumbnail and title clicks go to the item listener with the holder's current
                // adapter position.
                itemClickListener.onItemClick(v, getAdapterPosition());

            }
        }


    }
}
