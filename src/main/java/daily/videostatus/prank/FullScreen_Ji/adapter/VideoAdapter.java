/*
 * Binds a list of Video items into a RecyclerView where rows of view type 2 become full-screen
 * video players with like, download and share buttons, and all other rows become ad rows. Liking
 * toggles a copy of the video in FavoriteStore and rebuilds likedIds. Download and share both
 * start a DownloadTask, which saves the file under external storage; onPostExecute then records it
 * in DownloadedVideoStore and either shows a success toast or opens the share chooser. Like,
 * download and share counts go to the server through ApiService.addCount and are also updated on
 * the row. The isDownloading and isDownloaded flags are shared by every row, so one row's download
 * state gates the buttons of all rows.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.like.OnLikeListener;

import es.dmoral.toasty.Toasty;

import daily.videostatus.prank.AppController;
import daily.videostatus.prank.CircleProgressBar;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AnimBtn;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.helperApp.CountFormatter;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.jzvideoCustom.JZVideoPlayerStandard;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.LandScape_Video.VideoPreferences;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor, not copied, so updateVideos and the count setters
     * change the same list that the caller and getVideos see.
     */
    private ArrayList<Video> videos;
    private Context context;
    /**
     * Deduplicated ids from DownloadedVideoStore, checked in onBindViewHolder to tick and disable
     * the download button. Only loadDownloadedIds rebuilds it, and that runs only in the
     * constructor, so markDownloaded does not update it.
     */
    private List<Integer> downloadedIds = new ArrayList<>();
    private DownloadedVideoStore downloadStore;
    private String extension = "mp4";
    /**
     * loadLikedIds fills this list, and toggleLikeStored runs it again after each write.
     */
    private List<Integer> likedIds = new ArrayList<>();
    private FavoriteStore likeStore;
    int counter = 0;
    /**
     * Adapter-wide rather than per row: once showDownloadSuccess sets it to true, the download
     * button handler does nothing on any row for the life of this adapter.
     */
    private Boolean isDownloaded;
    /**
     * Adapter-wide lock, set only through setDownloadProgressVisible: true from onPreExecute until
     * onPostExecute, so a download or share click on any row is ignored while a task runs.
     */
    private Boolean isDownloading;
    VideoPreferences videoPrefs;
    public static int VIEW_TYPE_VIDEO = 2;

    public ArrayList<Video> getVideos() {
        return videos;
    }

    /**
     * Replaces likeStore with a fresh FavoriteStore on each call and rebuilds likedIds from
     * scratch. A null stored list leaves it empty, and repeated ids are kept once.
     */
    public void loadLikedIds() {
        likeStore = new FavoriteStore(context);
        List<Video> likes = likeStore.getVideos();
        likedIds.clear();
        if (likes != null) {
            for (int i = 0; i < likes.size(); i++) {

                if (!likedIds.contains(likes.get(i).getId())) {
                    likedIds.add(likes.get(i).getId());
                }
            }
        }
    }

    /**
     * Same rebuild as loadLikedIds, using DownloadedVideoStore. A null list leaves downloadedIds
     * empty.
     */
    public void loadDownloadedIds() {
        downloadStore = new DownloadedVideoStore(context);
        List<Video> downloaded = downloadStore.getVideos();
        downloadedIds.clear();
        if (downloaded != null) {
            for (int i = 0; i < downloaded.size(); i++) {

                if (!downloadedIds.contains(downloaded.get(i).getId())) {
                    downloadedIds.add(downloaded.get(i).getId());
                }
            }
        }

    }


    /**
     * Both id lists are loaded before any row binds, so the first bind already shows the saved
     * like and download states.
     */
    public VideoAdapter(Context context, ArrayList<Video> videos, int viewMode) {
        this.videos = videos;
        this.context = context;
        this.isDownloaded = false;
        this.isDownloading = false;
        loadLikedIds();
        loadDownloadedIds();
        videoPrefs = new VideoPreferences(context);
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    // Every other item's own type picks the ad row
    @Override
    public int getItemViewType(int position) {
        if (videos.get(position).getViewType() == 2) {
            return VIEW_TYPE_VIDEO;
        }

        return videos.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every type other than VIEW_TYPE_VIDEO inflates the ad layout, so any non-2 view type
        // from the data becomes an ad row.
        if (type == VIEW_TYPE_VIDEO)
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_v_list, viewGroup, false));

        else {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ad_full_screen_app, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Ad rows get no binding here; their only setup happens in the AdViewHolder constructor.
        if (holder instanceof VideoViewHolder) {

            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            Log.d("Adapter onBind Position", "" + position);
            final Video mVideo = videos.get(position);
            // The stored base URL is prefixed to the item's relative URL. With no saved value the
            // default is an empty string and the item URL is used on its own.
            String baseUrlVideo = AppPreferences.getInstance().getString("baseUrlVideo", "");
            Log.d("baseUrlImage", baseUrlVideo);
            viewHolder.videoPlayer.setUp(baseUrlVideo + mVideo.getUrl(), 1, "");
            viewHolder.reactionCount.setText(CountFormatter.format(mVideo.getLikes()));
            viewHolder.downloadCount.setText(CountFormatter.format(mVideo.getDownloads()));
            viewHolder.shareCount.setText(CountFormatter.format(mVideo.getShare()));
            // The view count is shown raw while the other three go through CountFormatter. It is
            // set before setupListeners adds one to the stored views, so the text shows the value
            // from before this bind.
            viewHolder.viewCount.setText(mVideo.getViews() + "");
            String baseUrlImage = AppPreferences.getInstance().getString("baseUrlImage", "");
            String url = baseUrlImage;
            // If the media table or its URL is missing, the exception is swallowed and the bare
            // image base URL is loaded, so Glide shows the placeholder or fails on that address.
            try {
                url += mVideo.getMediaTable().getUrl();
            } catch (Exception e) {
            }
            com.bumptech.glide.Glide.with(context).load(url).placeholder(R.drawable.ic_ph_portrait).centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).into(viewHolder.videoPlayer.thumbImageView);
            // Listeners are attached again on each bind, replacing those from the holder's last
            // item, because holders are recycled across positions.
            setupListeners(viewHolder);
            // Both button states are set on every bind so a recycled holder does not carry over
            // the liked or downloaded look of its previous item.
            if (likedIds.contains(mVideo.getId())) {
                viewHolder.likeButton.setLiked(true);
            } else {
                viewHolder.likeButton.setLiked(false);
            }
            if (downloadedIds.contains(mVideo.getId())) {
                viewHolder.downloadButton.setChecked(true);
                viewHolder.downloadButton.setEnabled(false);
            } else {
                viewHolder.downloadButton.setChecked(false);
                viewHolder.downloadButton.setEnabled(true);
            }
        }

    }

    private void setupListeners(final VideoViewHolder holder) {
        // Each bind increments the item's views count in memory only; nothing here sends it to the
        // server.
        this.videos.get(holder.getAdapterPosition()).setViews((this.videos.get(holder.getAdapterPosition())).getViews() + 1);
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // The position is read at click time, not captured at bind time, so the click acts
                // on the item the holder shows now.
                int pos = holder.getAdapterPosition();
                toggleLikeStored(pos);
                // Only liking reports to the server; the unLiked path changes the stored
                // favourites and the local count but sends nothing.
                postAction(videos.get(pos).getId(), 1, "likes");
                Log.d("Adapter Like Position", "" + pos);
                // The count changes locally right away, whatever the server replies. For example,
                // 41 likes becomes 42 on screen and in the list.
                int likeCount = videos.get(pos).getLikes() + 1;
                holder.reactionCount.setText(CountFormatter.format(likeCount));
                videos.get(pos).setLikes(likeCount);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                int pos = holder.getAdapterPosition();
                toggleLikeStored(pos);
                int likeCount = videos.get(pos).getLikes() - 1;
                holder.reactionCount.setText(CountFormatter.format(likeCount));
                videos.get(pos).setLikes(likeCount);
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags must be false, so a single successful download from the download
                // button blocks later downloads from every row.
                if (!isDownloaded && !isDownloading) {
                    String baseUrlVideo = AppPreferences.getInstance().getString("baseUrlVideo", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // The source constant decides the ending in onPostExecute:
                        // OPEN_ACTIVITY_ALL opens the share chooser, while OPEN_ACTIVITY_DOWNLOAD
                        // marks the file saved.
                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                baseUrlVideo + videos.get(holder.getAdapterPosition()).getUrl(),
                                videos.get(holder.getAdapterPosition()).getTitle(),
                                extension,
                                holder.getAdapterPosition(),
                                DownloadTask.OPEN_ACTIVITY_DOWNLOAD);
                    } else {
                        // Older platforms fall back to plain execute with the same five arguments
                        // in the same order, which doInBackground reads by index.
                        new DownloadTask(holder).execute(
                                baseUrlVideo + videos.get(holder.getAdapterPosition()).getUrl(),
                                videos.get(holder.getAdapterPosition()).getTitle(),
                                extension,
                                holder.getAdapterPosition(),
                                DownloadTask.OPEN_ACTIVITY_DOWNLOAD);
                    }
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing checks only isDownloading, so it still works after isDownloaded is set.
                // It runs the same download first; doInBackground skips the copy when the full
                // file is already present.
                if (!isDownloading) {
                    String baseUrlVideo = AppPreferences.getInstance().getString("baseUrlVideo", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                baseUrlVideo + videos.get(holder.getAdapterPosition()).getUrl(),
                                videos.get(holder.getAdapterPosition()).getTitle(),
                                extension,
                                holder.getAdapterPosition(),
                                DownloadTask.OPEN_ACTIVITY_ALL);
                    } else {
                        new DownloadTask(holder).execute(
                                baseUrlVideo + videos.get(holder.getAdapterPosition()).getUrl(),
                                videos.get(holder.getAdapterPosition()).getTitle(),
                                extension,
                                holder.getAdapterPosition(),
                                DownloadTask.OPEN_ACTIVITY_ALL);
                    }
                }
            }
        });

    }

    /**
     * Fire-and-forget counter update: the parsed success flag is computed and discarded, and
     * failures are ignored, so the UI never depends on the reply.
     */
    public void postAction(Integer id, Integer count, String action) {
        ApiClient.getClient().create(ApiService.class).addCount(id, count, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                ResponseParser.parse(response.body()).isSuccess();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Toggles one favourite by id. If the id is stored, the list is rewritten without it;
     * otherwise a copy of the item is appended. For example, stored ids [3, 7] with item 7 gives
     * [3], and with item 9 gives [3, 7, 9]. The list is saved whole, then likedIds is rebuilt from
     * the store.
     */
    public void toggleLikeStored(int position) {
        FavoriteStore store = new FavoriteStore(this.context);
        List<Video> likes = store.getVideos();
        if (likes == null)
            likes = new ArrayList<Video>();


        // The scan does not stop at the first match, so it visits every stored entry. The removal
        // below also drops every entry with the id, not just one.
        Boolean found = false;
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getId() == videos.get(position).getId()) {
                found = true;
            }
        }
        if (found) {
            ArrayList<Video> temp = new ArrayList<>();
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getId() != videos.get(position).getId()) {
                    temp.add(likes.get(i));
                }
            }
            store.saveVideos(temp);
        } else {
            ArrayList<Video> temp = new ArrayList<>();
            for (int i = 0; i < likes.size(); i++) {
                temp.add(likes.get(i));
            }
            // The stored copy carries the fields set below. Unlike markDownloaded, it sets no
            // video or local path.
            Video video = new Video();
            video.setId(videos.get(position).getId());
            video.setMedia_id(videos.get(position).getMedia_id());
            video.setTitle(videos.get(position).getTitle());
            video.setCreated(videos.get(position).getCreated());
            video.setEnabled(videos.get(position).getEnabled());
            video.setTags(videos.get(position).getTags());
            video.setLikes(videos.get(position).getLikes());
            video.setViews(videos.get(position).getViews());
            video.setShare(videos.get(position).getShare());
            video.setDownloads(videos.get(position).getDownloads());
            video.setDescription(videos.get(position).getDescription());
            video.setMediaTable(videos.get(position).getMediaTable());
            video.setVideosCategories(videos.get(position).getVideosCategories());
            video.setVideosLanguages(videos.get(position).getVideosLanguages());
            video.setUrl(videos.get(position).getUrl());
            video.setType(videos.get(position).getType());
            temp.add(video);
            store.saveVideos(temp);
        }
        loadLikedIds();
    }

    /**
     * Besides showing or hiding the progress overlay, this sets isDownloading, so it is the only
     * place the adapter-wide download lock changes.
     */
    @SuppressLint({"WrongConstant"})
    public void setDownloadProgressVisible(VideoViewHolder holder, Boolean visible) {
        if (visible) {
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }
        isDownloading = visible;
    }

    /**
     * Sets the bar and a label built from the downloading string resource followed by the number
     * and " %", for example the resource text then " 42 %".
     */
    public void setDownloadProgress(final VideoViewHolder holder, final int progress) {
        holder.progressBar.setProgress(progress);
        holder.progressText.setText(context.getString(R.string.downloading) + " " + progress + " %");
    }


    /**
     * On a successful reply the row's count goes up by one. The position is read when the reply
     * arrives, so the increase goes to whatever item the holder shows at that moment.
     */
    public void postDownloadCount(VideoViewHolder holder, Integer id, Integer count, String action) {
        ApiClient.getClient().create(ApiService.class).addCount(id, count, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {
                    int pos = holder.getAdapterPosition();
                    int downloadcount = videos.get(pos).getDownloads() + 1;
                    holder.downloadCount.setText(CountFormatter.format(downloadcount));
                    videos.get(pos).setDownloads(downloadcount);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Appends a copy of the item, with the saved file path in its local field, to
     * DownloadedVideoStore unless its id is already stored. It does not refresh downloadedIds, so
     * the download button's disabled state appears only after a new adapter is built.
     */
    public void markDownloaded(String fileLocation, int position) {

        Boolean found = false;

        DownloadedVideoStore store = new DownloadedVideoStore(this.context);
        List<Video> downloaded = store.getVideos();
        if (downloaded == null)
            downloaded = new ArrayList<Video>();
        for (int i = 0; i < downloaded.size(); i++) {
            if (downloaded.get(i).getId() == this.videos.get(position).getId()) {
                found = true;
            }
        }

        if (!found) {
            ArrayList<Video> temp = new ArrayList<>();
            for (int i = 0; i < downloaded.size(); i++) {
                temp.add(downloaded.get(i));
            }
            Video video = new Video();
            video.setId(this.videos.get(position).getId());
            video.setMedia_id(this.videos.get(position).getMedia_id());
            video.setTitle(this.videos.get(position).getTitle());
            video.setCreated(this.videos.get(position).getCreated());
            video.setEnabled(this.videos.get(position).getEnabled());
            video.setTags(this.videos.get(position).getTags());
            video.setLikes(this.videos.get(position).getLikes());
            video.setViews(this.videos.get(position).getViews());
            video.setShare(this.videos.get(position).getShare());
            video.setDownloads(this.videos.get(position).getDownloads());
            video.setDescription(this.videos.get(position).getDescription());
            video.setMediaTable(this.videos.get(position).getMediaTable());
            video.setVideosCategories(this.videos.get(position).getVideosCategories());
            video.setVideosLanguages(this.videos.get(position).getVideosLanguages());
            video.setVideo(this.videos.get(position).getVideo());
            video.setUrl(this.videos.get(position).getUrl());
            video.setType(this.videos.get(position).getType());
            video.setLocal(fileLocation);
            temp.add(video);
            store.saveVideos(temp);

        }


    }

    /**
     * Same pattern as postDownloadCount for the share counter: one added on a successful reply, to
     * the item the holder shows when the reply arrives.
     */
    public void postShareCount(VideoViewHolder holder, Integer id, Integer count, String action) {
        ApiClient.getClient().create(ApiService.class).addCount(id, count, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {
                    int pos = holder.getAdapterPosition();
                    int sharecount = videos.get(holder.getAdapterPosition()).getShare() + 1;
                    holder.shareCount.setText(CountFormatter.format(sharecount));
                    videos.get(pos).setShare(sharecount);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Replaces the contents in place, keeping the same list object that getVideos returns, then
     * redraws every row.
     */
    public void updateVideos(ArrayList<Video> playlist) {
        this.videos.clear();
        this.videos.addAll(playlist);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views. The fields without an access modifier are read directly by the
     * adapter and by DownloadTask.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public JZVideoPlayerStandard videoPlayer;
        public FloatingActionButton coinButton;
        public CircleProgressBar pointProgress;
        TextView reactionCount;
        TextView downloadCount;
        TextView shareCount;
        TextView viewCount;
        private RelativeLayout progressLayout;
        private TextView progressText;
        private ProgressBar progressBar;
        private AnimBtn viewIcon;
        private LikeButton likeButton;
        private AnimBtn shareButton;
        private AnimBtn downloadButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.videoPlayer = (JZVideoPlayerStandard) itemView.findViewById(R.id.videoPlayer);
            this.coinButton = (FloatingActionButton) itemView.findViewById(R.id.mFloatingActionButtonCoin);
            this.pointProgress = (CircleProgressBar) itemView.findViewById(R.id.mPointProgreesbar);
            this.reactionCount = (TextView) itemView.findViewById(R.id.text_view_reaction_count);
            this.downloadCount = (TextView) itemView.findViewById(R.id.tv_download_count);
            this.shareCount = (TextView) itemView.findViewById(R.id.tv_share_count);
            this.viewCount = (TextView) itemView.findViewById(R.id.tv_view_count_video);
            this.viewIcon = (AnimBtn) itemView.findViewById(R.id.mIvView);
            this.likeButton = (LikeButton) itemView.findViewById(R.id.btn_fav_video);
            this.shareButton = (AnimBtn) itemView.findViewById(R.id.btn_share_video);
            this.downloadButton = (AnimBtn) itemView.findViewById(R.id.btn_download_video);
            this.progressLayout = (RelativeLayout) itemView.findViewById(R.id.relative_layout_progress_fragement_video);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.mProgress);
            this.progressText = (TextView) itemView.findViewById(R.id.tv_progress_video);
            // The view icon is a fixed, always-checked indicator that cannot be tapped.
            this.viewIcon.setChecked(true);
            this.viewIcon.setEnabled(false);
        }
    }

    /**
     * Downloads one video for one holder. Its arguments are, in order: full URL, title, extension,
     * adapter position and a source constant. The result string is the saved file path, or null on
     * failure.
     */
    class DownloadTask extends AsyncTask<Object, String, String> {
        private String source;
        private int position;
        /**
         * Starts at a value that no real percentage string matches, so the first progress update
         * is always shown.
         */
        private String lastProgress = "-100";
        /**
         * Set to false only by onCancelled; the copy loop only logs when it sees false.
         */
        private boolean isRunning = true;
        VideoViewHolder holder;

        public DownloadTask(VideoViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloadProgressVisible(holder, true);
            Log.v("prepost", "ok");
        }

        /**
         * True only when the path exists and is a directory; a plain file with that name counts as
         * missing.
         */
        public boolean directoryExists(String folder) {
            File dirFile = new File(folder);
            if (dirFile.exists() && dirFile.isDirectory()) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isRunning = false;
        }

        @Override
        protected String doInBackground(Object... objects) {

            try {
                URL url = new URL((String) objects[0]);
                String fileName = (String) objects[1];
                String extension = (String) objects[2];
                // The position arrives boxed as an Integer in the Object array, and this cast
                // unboxes it.
                position = (int) objects[3];
                source = (String) objects[4];
                Log.v("v", (String) objects[0]);
                URLConnection connection = url.openConnection();
                // Asking for the identity encoding keeps the reported content length equal to the
                // raw byte count, so the length check and the percentage stay correct.
                connection.setRequestProperty("Accept-Encoding", "identity");

                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", lengthOfFile + "");
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Files go to a StatusVideos folder at the root of external storage, and every
                // path built below starts with this string.
                String dir = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
                if (directoryExists(dir)) {
                    Log.v("dir", "is exist");
                } else {
                    File directory = new File(dir);

                    if (directory.mkdirs()) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }
                    // mkdir runs even after mkdirs succeeded; each result is only logged, and a
                    // folder that still can't be made shows up later as an exception from
                    // FileOutputStream.
                    if (directory.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                }

                // The file name is the title with "/" replaced by "_", then "_", the id and the
                // extension. For example, title "a/b" with id 7 gives "a_b_7.mp4". If the file
                // already holds the server's whole length, the copy is skipped and the existing
                // path is scanned and returned; a part left by a failed copy is written again.
                if (new File(dir + fileName.replace("/", "_") + "_" + videos.get(position).getId() + "." + extension).length() != lengthOfFile) {
                    Log.v("dir", "file is exist");

                    OutputStream output = new FileOutputStream(dir + fileName.toString().replace("/", "_") + "_" + videos.get(position).getId() + "." + extension);

                    // Copies in 1024-byte chunks and publishes progress after each chunk;
                    // onProgressUpdate drops repeated values.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                        if (!isRunning) {
                            Log.v("v", "not rurning");
                        }
                    }

                    output.flush();
                    output.close();
                    input.close();
                }

                // notifies the device of the new file in the MediaStore database.
                MediaScannerConnection.scanFile(context, new String[]{dir + fileName.toString().replace("/", "_") + "_" + videos.get(position).getId() + "." + extension}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // From Lollipop on, a scan broadcast is sent for the single file; earlier versions
                // send a media-mounted broadcast for the storage root instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(dir + fileName.replace("/", "_") + "_" + videos.get(position).getId() + "." + extension));
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                } else {
                    final String relPath = Environment.getExternalStorageDirectory().toString();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relPath)));
                }
                // The returned path is built exactly like the written one, so onPostExecute stores
                // and shares the same file.
                return dir + fileName.replace("/", "_") + "_" + videos.get(position).getId() + "." + extension;

            } catch (Exception e) {
                // Any exception in connecting, creating the folder, copying or scanning ends here,
                // and onPostExecute takes its failure branch.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {
                // Only a changed percentage updates the UI. A value that fails Integer.parseInt is
                // swallowed by the catch.
                if (!values[0].equals(lastProgress)) {

                    lastProgress = values[0];
                    Log.v("download", values[0] + "%");

                    setDownloadProgressVisible(holder, true);
                    setDownloadProgress(holder, Integer.parseInt(values[0]));

                }
            } catch (Exception ex) {
            }
        }

        /**
         * Marks which button started the task. onPostExecute switches on these values, so they
         * must stay compile-time constants.
         */
        public static final String OPEN_ACTIVITY_ALL = "com.android.all";
        public static final String OPEN_ACTIVITY_DOWNLOAD = "com.android.download";

        @Override
        protected void onPostExecute(String message) {
            // Hiding the overlay first clears isDownloading, so the buttons accept new clicks even
            // on the failure path.
            setDownloadProgressVisible(holder, false);
            // A null result means doInBackground threw. The download count is still posted, and if
            // the item already carries a local path, that path is used for the same share or
            // success ending.
            if (message == null) {

                postDownloadCount(holder, videos.get(holder.getAdapterPosition()).getId(), 1, "downloads");

                if (videos.get(holder.getAdapterPosition()).getLocal() != null) {
                    switch (source) {
                        case DownloadTask.OPEN_ACTIVITY_ALL:

                            shareFile(holder, videos.get(holder.getAdapterPosition()).getLocal());
                            break;

                        case DownloadTask.OPEN_ACTIVITY_DOWNLOAD:

                            showDownloadSuccess(holder);
                            break;
                    }
                } else {
                    try {
                        // The failure toast is built with the application object; if showing it
                        // throws, the method returns quietly.
                        Toasty.error(AppController.getInstance(), context.getString(R.string.download_failed), 0, true).show();
                    } catch (Exception e) {
                        return;
                    }
                }
                return;

            }

            postDownloadCount(holder, videos.get(holder.getAdapterPosition()).getId(), 1, "downloads");
            // On success the file is recorded in DownloadedVideoStore whichever button started the
            // task, and only then does the source choose between share and success.
            markDownloaded(message, holder.getAdapterPosition());
            switch (source) {
                case DownloadTask.OPEN_ACTIVITY_ALL:
                    shareFile(holder, message);
                    break;

                case DownloadTask.OPEN_ACTIVITY_DOWNLOAD:
                    showDownloadSuccess(holder);
                    break;

            }

        }

        /**
         * Ticks this row's download button and sets the adapter-wide isDownloaded, which from then
         * on blocks the download button on every row.
         */
        private void showDownloadSuccess(final VideoViewHolder holder) {
            holder.downloadButton.setChecked(true);
            isDownloaded = true;

            Toasty.success(context, context.getString(R.string.images_downloaded), 0, true).show();
        }

        /**
         * The share count is posted before the chooser opens, so it goes up even if the user
         * cancels. The file is exposed through FileProvider with the authority of the package name
         * plus ".provider", with read permission granted to the receiver.
         */
        public void shareFile(VideoViewHolder holder, String fileLocation) {


            postShareCount(holder, videos.get(holder.getAdapterPosition()).getId(), 1, "share");


            Uri videoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(fileLocation));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoURI);
            // The MIME type comes from the item's own type field, so the list of target apps
            // depends on that value.
            sharingIntent.setType(videos.get(holder.getAdapterPosition()).getType());
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_via) + " " + context.getString(R.string.app_name)));

            } catch (ActivityNotFoundException e) {
                // When no activity can handle the chooser, an error toast is shown instead of
                // letting the exception end the app.
                Toasty.error(context, context.getString(R.string.app_not_installed), 0, true).show();
            }
        }
    }

    /**
     * Built for every non-video view type. Its constructor casts the adapter's context to
     * Activity, so ad rows need the adapter to be created with an Activity.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adView;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adView = (LinearLayout) itemView.findViewById(R.id.ad_view);
            // The new InterstitialAd is not kept, so whatever it does must start from its
            // constructor, and this runs each time an ad holder is created.
            new InterstitialAd((Activity) context, null);

        }
    }

}
