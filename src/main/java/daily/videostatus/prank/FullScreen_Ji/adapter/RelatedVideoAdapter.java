/*
 * Fills a RecyclerView from a list of Video entries in which each entry's own view type picks an
 * empty row (0), a horizontal category strip (1) or a video card (2). Cards show a thumbnail,
 * title, compact view count, the first language and category, and a like button. The button's
 * state comes from likedIds, which is built from FavoriteStore; liking or unliking writes to that
 * store and liking also posts a count to the server. A long press on a thumbnail opens a
 * PeekAndPop preview: onPeek sets up the bandwidth meter, data source factory and views, then
 * calls startPlayback to build an ExoPlayer. onPop calls releasePlayer and clears those fields, so
 * each peek starts from fresh objects.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ItemRemoveListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.MyTextView;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindSAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindVAct;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class RelatedVideoAdapter extends RecyclerView.Adapter {

    /**
     * Keys are powers of 1000. floorEntry returns the largest key not above the value, which picks
     * the unit.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Digits past the first decimal are cut off, not rounded. For 1999 the floor entry is 1000
     * "k", so 1999 / 100 = 19 and the result is "1.9k". For 15000, truncated is 150, so no decimal
     * and the result is "15k". For 1000, truncated is 10 and 1.0 equals 1, so the result is "1k".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one decimal digit as an integer, for example 2345
        // / 100 = 23, which stands for 2.3.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below 10 of the unit (truncated under 100) and only when the
        // tenths digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public List<Video> videos = new ArrayList<>();
    /**
     * Ids of videos held in FavoriteStore, kept free of duplicates by loadLikedIds and liked().
     * Binding reads it to set each like button.
     */
    public List<Integer> likedIds;
    public int screenWidth;
    public Activity activity;
    public List<Category> categories;
    public SimpleArcLoader loader;
    public PlayerView playerView;
    public ImageView controllerView;
    /**
     * While true, unLiked reports the removed row to listener.
     */
    public Boolean removeCallbackEnabled;
    ItemClickListener clickListener;
    ItemRemoveListener listener;
    private FavoriteStore videoStore;
    private PeekAndPop peekAndPop;
    public DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    public BandwidthMeter bandwidthMeter;
    public Timeline.Window window;
    /**
     * Set to true on each peek. releasePlayer copies the player's current value back into it
     * before release.
     */
    public boolean playWhenReady;
    /**
     * When true, startPlayback plays the video's local file through the FileProvider instead of
     * the remote URL.
     */
    private Boolean useLocal = false;
    boolean initialized = false;

    /**
     * loadLikedIds runs after activity is assigned because it needs the activity for the window
     * manager and for FavoriteStore.
     */
    public RelatedVideoAdapter(List<Video> videos, Activity activity, PeekAndPop peekAndPop, ItemClickListener clickListener) {
        categories = new ArrayList<>();
        removeCallbackEnabled = false;
        this.likedIds = new ArrayList<>();

        this.videos = videos;
        this.clickListener = clickListener;
        this.activity = activity;
        this.peekAndPop = peekAndPop;
        loadLikedIds();
        initialized = true;

        peekAndPop.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {
            @Override
            public void onHold(View itemView, int position) {
                // A 40 ms vibration marks the start of the long-press hold.
                Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
                vibrator.vibrate(40);
            }

            @Override
            public void onLeave(View itemView, int position) {

            }

            @Override
            public void onRelease(View itemView, int position) {

            }
        });
        peekAndPop.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {

            @Override
            public void onPeek(View dialogLayout, int position) {
                // The views are looked up from the peek layout each time and stored in fields,
                // because startPlayback and its player listener read them from there.
                playerView = peekAndPop.getPeekView().findViewById(R.id.video_view_dialog_image);
                final MyTextView title = peekAndPop.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = peekAndPop.getPeekView().findViewById(R.id.mLoader);

                title.setText(videos.get(position).getTitle());
                playWhenReady = true;


                // bandwidthMeter is assigned first because it is cast to TransferListener and
                // passed into dataSourceFactory. startPlayback reads both fields, so they must be set
                // before it runs.
                bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(activity);
                dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity.getApplication(), "mediaPlayerSample"), (TransferListener) RelatedVideoAdapter.this.bandwidthMeter);

                // A new Timeline.Window is made per peek, since onPop sets it to null.
                window = new Timeline.Window();
                controllerView = peekAndPop.getPeekView().findViewById(R.id.exo_controller);
                // The loader stays visible until the player listener sees the first rendered
                // frame.
                loader.setVisibility(View.VISIBLE);
                startPlayback(position);

            }

            @Override
            public void onPop(View dialogLayout, int position) {
                try {
                    // The player is released before the fields it was built from are cleared. Any
                    // exception is ignored, so the pop still finishes.
                    releasePlayer();

                    bandwidthMeter = null;
                    dataSourceFactory = null;
                    window = null;
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Apart from the ids, this records the screen width and creates the FavoriteStore that
     * addVideo and removeVideo use, so it must run before either of them. A null stored list
     * leaves likedIds empty.
     */
    public void loadLikedIds() {
        WindowManager w = activity.getWindowManager();
        Display d = w.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        screenWidth = size.x;
        videoStore = new FavoriteStore(activity);
        ArrayList<Video> videos = videoStore.getVideos();
        likedIds.clear();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (!likedIds.contains(videos.get(i).getId()))
                    likedIds.add(videos.get(i).getId());
            }
        }
    }

    /**
     * Reads the whole stored list, appends the video and writes the list back. There is no
     * duplicate check here; liked() checks likedIds first.
     */
    public void addVideo(Video video) {
        ArrayList<Video> videos = videoStore.getVideos();
        videos.add(video);
        videoStore.saveVideos(videos);
    }

    /**
     * Looks up the element at position in the stored list and removes it with remove(Object),
     * which removes the first element equal to it, then saves the list.
     */
    public void removeVideo(int position) {
        ArrayList<Video> videos = videoStore.getVideos();
        videos.remove(videos.get(position));
        videoStore.saveVideos(videos);

    }

    /**
     * Needs playerView, controllerView, loader and dataSourceFactory set by onPeek first. A new
     * track selector and player are built on every call, replacing the previous ones in the
     * fields.
     */
    public void startPlayback(Integer position) {
        playerView.requestFocus();

        trackSelector = new DefaultTrackSelector(activity, new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        // Bind the player to the view.
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);

        // This is the MediaSource representing the media to be played.
        // Prepare the player with the source.

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The stream address is the "baseUrlVideo" preference joined to the video's url.
        String baseUrlSet = AppPreferences.getInstance().getString("baseUrlVideo", "");
        String url = videos.get(position).getUrl();

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(baseUrlSet + url)));
        if (useLocal) {
            // Local copies are played through the app's FileProvider
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(videos.get(position).getLocal()))));
        }

        // prepare loads the source. Playback starts once ready if playWhenReady was true.
        player.prepare(mediaSource);

        playerView.hideController();

        // Tapping the controller hides it again, so the preview stays free of controls.
        controllerView.setOnClickListener(v -> playerView.hideController());

        player.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }
        });

    }

    /**
     * Because of the null check and the reset to null, a second call does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 1 have fixed layouts. Any other type gets a video card whose layout depends
        // on the orientation reported by OrientationHelper when the holder is created.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(itemView);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_cate_app, parent, false);
            return new CategoryListHolder(view);
        } else {
            if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                View view = inflater.inflate(R.layout.item_v_l_related, parent, false);
                return new VideoViewHolder(view);
            } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                View view = inflater.inflate(R.layout.item_v_portrait_app, parent, false);
                return new VideoViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the Video at this position, so it always matches the holder that
        // onCreateViewHolder made for it.
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            // The category strip spans the whole row of the staggered grid
            if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }

            // A new CategoryAdapter2 is created on each bind and shares the adapter's categories
            // list. A tap opens FindSAct with that category's id and title.
            CategoryAdapter2 categoryAdapter = new CategoryAdapter2(activity, categories, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(activity, FindSAct.class);
                    intent.putExtra("id", categories.get(position).getId());
                    intent.putExtra("title", categories.get(position).getTitle());
                    activity.startActivity(intent);
                }

            });
            ((CategoryListHolder) holder).categoryList.setAdapter(categoryAdapter);
        } else if (viewType == 2) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // Registers the thumbnail at this position, so holding it starts onHold and then
            // onPeek with the same position.
            peekAndPop.addLongClickView(videoViewHolder.thumbnailView, position);
            videoViewHolder.likeButton.setVisibility(View.VISIBLE);

            // The like state is set on every bind because holders are reused and would otherwise
            // keep the previous row's state.
            if (!likedIds.contains(videos.get(position).getId())) {
                videoViewHolder.likeButton.setLiked(false);
            } else {
                videoViewHolder.likeButton.setLiked(true);
            }
            String baseUrlSet = AppPreferences.getInstance().getString("baseUrlImage", "");
            Log.d("baseUrlImage", baseUrlSet);
            // Both branches load the same image and differ only in the placeholder for each
            // orientation.
            if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                Glide
                        .with(activity)
                        .load(baseUrlSet + videos.get(position).getMediaTable().getUrl())
                        .placeholder(R.drawable.ic_ph_landscape)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoViewHolder.thumbnailView);
            } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                Glide
                        .with(activity)
                        .load(baseUrlSet + videos.get(position).getMediaTable().getUrl())
                        .placeholder(R.drawable.ic_ph_portrait)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoViewHolder.thumbnailView);
            }
            videoViewHolder.titleView.setText(videos.get(position).getTitle());


            // For example, 1234 views shows as "1.2k" followed by a space and the views string.
            videoViewHolder.viewsView.setText(formatCount(videos.get(position).getViews()) + " " + activity.getString(R.string.txt_views));

            // A null or empty language list hides the view. Otherwise the first entry is shown.
            if (videos.get(position).getVideosLanguages() != null) {

                if (videos.get(position).getVideosLanguages().size() > 0) {
                    videoViewHolder.languageView.setVisibility(View.VISIBLE);
                    videoViewHolder.languageView.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                } else {
                    videoViewHolder.languageView.setVisibility(View.GONE);
                }
            } else {
                videoViewHolder.languageView.setVisibility(View.GONE);
            }

            // Categories follow the same rule as languages: null or empty hides the view,
            // otherwise the first entry is shown.
            if (videos.get(position).getVideosCategories() != null) {

                if (videos.get(position).getVideosCategories().size() > 0) {
                    videoViewHolder.categoryView.setVisibility(View.VISIBLE);
                    videoViewHolder.categoryView.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                } else {
                    videoViewHolder.categoryView.setVisibility(View.GONE);
                }
            } else {
                videoViewHolder.categoryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs as a Retrofit call. The reply is passed to ResponseParser, but nothing in the adapter
     * depends on its result, and a failed call changes nothing.
     */
    public void postLike(Integer id, Integer count, String type) {
        ApiClient.getClient().create(ApiService.class).addCount(id, count, type)
                .enqueue(new Callback<JsonObject>() {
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
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each Video carries its own type, so one list can mix empty rows, category strips and
        // cards.
        return videos.get(position).getViewType();
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryListHolder extends RecyclerView.ViewHolder {
        /**
         * The strip scrolls horizontally, and setHasFixedSize lets the list skip measuring itself
         * again when its items change.
         */
        private final LinearLayoutManager layoutManager;
        public RecyclerView categoryList;

        public CategoryListHolder(View itemView) {
            super(itemView);

            categoryList = itemView.findViewById(R.id.recyclerViewCategory);
            layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            categoryList.setHasFixedSize(true);
            categoryList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Taps on the category, language, thumbnail and title views all go to onClick, which sends
     * them on by which view was tapped.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MyTextView titleView, viewsView, languageView, categoryView;
        public ImageView thumbnailView;
        public final LikeButton likeButton;

        public VideoViewHolder(View view) {
            super(view);
            likeButton = view.findViewById(R.id.mLikeButtonFavImageItem);
            titleView = view.findViewById(R.id.mTextViewImageItemTitle);
            thumbnailView = view.findViewById(R.id.mImageViewImageItemImage);
            languageView = view.findViewById(R.id.mTvLanguage);
            viewsView = view.findViewById(R.id.mTextViewsVideo);
            categoryView = view.findViewById(R.id.mTvCategory);


            categoryView.setOnClickListener(this);
            languageView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            titleView.setOnClickListener(this);

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    int pos = getAdapterPosition();

                    // Runs only for a video not yet liked. It records the id, stores the video,
                    // refreshes the row, posts a count of 1 to "likes" and bumps the local count.
                    if (!likedIds.contains(videos.get(pos).getId())) {
                        likedIds.add(videos.get(pos).getId());
                        addVideo(videos.get(pos));
                        // Rebinding the row sets the button from likedIds again.
                        RelatedVideoAdapter.this.notifyItemChanged(pos);

                        postLike(videos.get(pos).getId(), 1, "likes");
                        // The local like count goes up right away, without waiting for the
                        // server's reply.
                        videos.get(pos).setLikes(videos.get(pos).getLikes() + 1);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    int pos = getAdapterPosition();
                    // The loop does not stop at a match, so the last matching index is used. With
                    // no match, index stays -1 and nothing is removed.
                    int index = -1;
                    for (int i = 0; i < likedIds.size(); i++) {
                        if (likedIds.get(i) == videos.get(pos).getId()) {
                            index = i;
                        }
                    }

                    if (index != -1) {
                        likedIds.remove(index);
                        // The same index found in likedIds is used to remove the entry from the
                        // stored list.
                        removeVideo(index);
                        if (removeCallbackEnabled && listener != null) {
                            listener.onItemRemove(pos);
                        }
                    }
                    // The row is refreshed even when no liked id was found, so the button matches
                    // likedIds again.
                    RelatedVideoAdapter.this.notifyItemChanged(pos);
                }
            });

        }

        public void onClick(View view) {
            // Language and category taps open FindVAct with the first entry's id as "query", its
            // name as "title", and "SearchFrom" naming the kind. This is the same first entry that
            // binding shows.
            if (view == categoryView || view == languageView) {
                Intent intent = new Intent(activity, FindVAct.class);
                if (view == languageView) {
                    intent.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosLanguages().get(0).getLanguageTable().getId());
                    intent.putExtra("title", videos.get(getAdapterPosition()).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    intent.putExtra("SearchFrom", "Language");
                } else {
                    intent.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosCategories().get(0).getCategoryId());
                    intent.putExtra("SearchFrom", "Category");
                    intent.putExtra("title", videos.get(getAdapterPosition()).getVideosCategories().get(0).getCategoryTable().getTitle());
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            } else {
                // Thumbnail and title taps go to the adapter's ItemClickListener with the current
                // adapter position.
                clickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }

}
