/*
 * Lists videos in two modes, chosen by which constructor runs. The first constructor opens a
 * VideoDatabase and binds the full cell, with liked icon, like toggle, download-then-share and a
 * cell tap reported through OnItemToggleListener. The second takes drawable ids and an
 * OnVideoClickListener and binds a lighter recommended row whose first cell is a promo.
 * onBindViewHolder tells the modes apart only by whether videoClickListener is set. The full-mode
 * share flow downloads under external storage, records the download, posts a count through
 * ApiClient and VideoApi, then opens a share chooser through FileProvider.
 */
package daily.videostatus.prank.FullScreen_vid.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.FullScreenSettings;
import daily.videostatus.prank.FullScreen_vid.model.ItemInfo;
import daily.videostatus.prank.FullScreen_vid.model.VideoListResponse.Video2;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * In this adapter the active flag carries position parity: true for even positions, false for
     * odd.
     */
    public interface OnItemToggleListener {
        void onItemToggled(int position, boolean active);
    }

    /**
     * showAd is true for even positions. video_id is 0 for the promo cell at position 0.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position, boolean showAd, int video_id);
    }

    private Context context;
    /**
     * Held by reference in both modes, and read by position in bind and in the click callbacks.
     */
    private List<Video2> videos;
    /**
     * Snapshot of liked videos, set only by the first constructor; later toggles do not refresh
     * it.
     */
    private ArrayList<ItemInfo> favourites;

    /**
     * Set only by the first constructor. In recommended mode it stays null, which works only
     * because bind returns before any store call.
     */
    private VideoDatabase favouriteStore;
    private OnItemToggleListener listener;
    /**
     * Non-null only with the second constructor. This null check is what selects the mode in
     * onBindViewHolder.
     */
    private OnVideoClickListener videoClickListener;
    /**
     * Drawable ids for the promo cell. Only index 0 is read, so the list must hold at least one id
     * in recommended mode.
     */
    private ArrayList<Integer> thumbnailResIds;

    /**
     * Built in both constructors: memory and disk caching, a dark colour placeholder while
     * loading, ARGB_8888 bitmaps.
     */
    private DisplayImageOptions imageOptions;

    public VideoAdapter(Context context, List<Video2> videos_list, VideoAdapter.OnItemToggleListener listener) {
        this.context = context;

        this.listener = listener;
        // videoClickListener stays null here, which puts every bind on the full path.
        videos = videos_list;


        favouriteStore = new VideoDatabase(context);
        // Taken once at construction; bind checks liking through favouriteStore.isLiked instead.
        favourites = favouriteStore.getLikedVideos();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    }


    /**
     * The recommended row: position 0 is the promo cell showing the first of thumbnailResIds and
     * reporting its index; every other cell reports its video.
     */
    public VideoAdapter(ArrayList<Integer> thumbnailResIds, Context context, List<Video2> videos_list, OnVideoClickListener listener) {
        // Leaves listener, favouriteStore and favourites null; bindRecommended uses none of them.
        this.context = context;
        this.thumbnailResIds = thumbnailResIds;
        this.videoClickListener = listener;
        videos = videos_list;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    private void bindRecommended(final VideoViewHolder holder, final int position) {
        if (position == 0) {
            // The promo cell shows a local drawable and sets no title or view count.
            holder.thumbnail.setImageResource(thumbnailResIds.get(0));
        } else {
            // This load has no listener, so the spinner is never toggled here. Unlike the full
            // path, the URL is not trimmed.
            ImageLoader.getInstance().displayImage(videos.get(position).getThumbUrl(), holder.thumbnail, imageOptions);
            holder.titleText.setText(videos.get(position).getVideoTitle());
            holder.viewCountText.setText(videos.get(position).getView());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 reports (0, true, 0); position 3 reports (3, false, the id of
                // videos[3]). Element 0 of videos is never shown, because its slot goes to the
                // promo cell while still counting toward getItemCount.
                videoClickListener.onVideoClick(position, position % 2 == 0, position == 0 ? 0 : videos.get(position).getVideoId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    // view type 1 is a native ad cell, everything else a video cell
    public NativeAdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            NativeAdViewHolder holder = new NativeAdViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cellHolder, @SuppressLint("RecyclerView") final int position) {
        final VideoViewHolder holder = (VideoViewHolder) cellHolder;
        // Recommended mode binds through bindRecommended and returns before any code that needs
        // the store or the toggle listener.
        if (videoClickListener != null) {
            bindRecommended(holder, position);
            return;
        }

        // A position at or past the list end binds nothing, leaving the recycled cell's previous
        // content.
        if (position < videos.size()) {

            // The lookup is keyed by the video id turned into a string, the same key form the
            // toggle below writes.
            if (favouriteStore.isLiked(String.valueOf(videos.get(position).getVideoId()))) {
                holder.likeButton.setImageResource(R.drawable.ic_icon_favouritess);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
            }
            if ((videos.get(position).getThumbUrl()) != null) {
                // trim runs only after the null check above, and strips surrounding whitespace
                // from the URL before loading.
                ImageLoader.getInstance().displayImage(videos.get(position).getThumbUrl().trim(), holder.thumbnail, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.progressView.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progressView.setVisibility(View.GONE);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // After the loader's own handling, the bitmap it delivered is set on the
                        // thumbnail directly.
                        holder.thumbnail.setImageBitmap(loadedImage);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            }

            // Both fonts are loaded from assets on every bind, and createFromAsset throws if
            // either file is absent.
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
            Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

            holder.titleText.setTypeface(mediumFont);
            holder.viewCountText.setTypeface(regularFont);
            // Rewired on every bind because holders are recycled. The captured position decides
            // the parity reported on click.
            holder.setToggleListener(position, listener, holder);

            holder.viewCountText.setText(videos.get(position).getView());
            holder.titleText.setText(videos.get(position).getVideoTitle());

            // The click target is the whole like layout, while the icon inside it shows the state.
            // Each tap reads the store afresh, so the icon and the store alternate together.
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favouriteStore.isLiked(String.valueOf(videos.get(position).getVideoId()))) {
                        holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouriteStore.removeLikedVideo(String.valueOf(videos.get(position).getVideoId()));
                    } else {
                        holder.likeButton.setImageResource(R.drawable.ic_icon_favouritess);
                        // Saves id, URL, thumbnail, title and view count as the liked entry.
                        favouriteStore.addLikedVideo(String.valueOf(videos.get(position).getVideoId()), videos.get(position).getVideoUrl(), videos.get(position).getThumbUrl(), videos.get(position).getVideoTitle(), videos.get(position).getView());

                    }
                }
            });


            // A new, non-cancelable dialog is created per bind. taskStart shows it and taskEnd
            // cancels it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file goes to the external storage root plus
                    // FullScreenSettings.folderName, named by the video id followed by VID.mp4;
                    // for example, id 7 saves as 7VID.mp4.
                    final String SDCardRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    final String folderName = FullScreenSettings.folderName;


                    // Callbacks are throttled to one per 16 ms. Turning off
                    // pass-if-already-completed makes an existing file download again instead of
                    // the task ending at once.
                    com.liulishuo.okdownload.DownloadTask task = new com.liulishuo.okdownload.DownloadTask.Builder(videos.get(position).getVideoUrl(),
                            new File(SDCardRoot + "/" + folderName)).setFilename(videos.get(position).getVideoId() + "VID.mp4")
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false)
                            .build();

                    // Runs in the background. Only taskStart and taskEnd act; the remaining
                    // overrides are empty bodies the listener type requires.
                    task.enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

                        @Override
                        public void taskStart(com.liulishuo.okdownload.DownloadTask task) {
                            progressDialog.show();
                        }

                        @Override
                        public void progressBlock(com.liulishuo.okdownload.DownloadTask task, int blockIndex, long currentOffset, com.liulishuo.okdownload.SpeedCalculator info) {

                        }

                        // once the download ends: if it completed, record it, report it to the server, then share the file
                        @Override
                        public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause, com.liulishuo.okdownload.SpeedCalculator model) {

                            // Cancelled for every end cause before the completion check, so a
                            // failed or cancelled download also closes the dialog.
                            progressDialog.cancel();
                            if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                return;
                            }
                            // The download record carries no view count, unlike the liked entry.
                            favouriteStore.addDownloadedVideo(String.valueOf(videos.get(position).getVideoId()), videos.get(position).getVideoUrl(), videos.get(position).getThumbUrl(), videos.get(position).getVideoTitle());

                            // The count report is sent without waiting, and both callbacks ignore
                            // the result, so sharing goes ahead whatever the server answers.
                            ApiClient.getRetrofit().create(VideoApi.class).downloadVideoCount(Constants.defaultKey, videos.get(position).getVideoId()).enqueue(new retrofit2.Callback<Object>() {
                                @Override
                                public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                                }

                                @Override
                                public void onFailure(retrofit2.Call<Object> call, Throwable t) {

                                }
                            });


                            // Must rebuild exactly the directory and file name given to the task,
                            // or the Uri names a file that does not exist.
                            String path = String.valueOf(Environment.getExternalStorageDirectory());
                            String folderName = FullScreenSettings.folderName;
                            int id = videos.get(position).getVideoId();
                            // getUriForFile throws IllegalArgumentException unless the authority
                            // matches a declared provider whose paths include this folder.
                            Uri contentUri = FileProvider.getUriForFile(context, "com.example.Fullscreenvideostatus.external_files", new File(path + "/" + folderName + "/" + id + "VID.mp4"));
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // The share text is a store link built from this app's package name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void connectStart(com.liulishuo.okdownload.DownloadTask task, int blockCount, Map<String, List<String>> requestHeaderFields) {

                        }

                        @Override
                        public void blockEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo block, com.liulishuo.okdownload.SpeedCalculator info) {
                        }

                        @Override
                        public void connectEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

                        }

                        @Override
                        public void progress(com.liulishuo.okdownload.DownloadTask task, long totalLength, com.liulishuo.okdownload.SpeedCalculator info) {

                        }

                        @Override
                        public void infoReady(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean restored, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                        }

                    });
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        // In both modes every row is one entry of videos; in recommended mode, entry 0's row shows
        // the promo instead.
        return videos.size();
    }

    /**
     * Extends NativeAdViewHolder to inherit setToggleListener. The ad view lookups also run on
     * this layout and give null for ids it does not contain.
     */
    public class VideoViewHolder extends NativeAdViewHolder {
        ImageView likeButton;
        TextView titleText;
        ImageView icon;
        TextView viewCountText;
        GeometricProgressView progressView;
        ProgressBar downloadProgressBar;
        TextView downloadStatusText;
        RelativeLayout downloadProgressLayout;
        ImageView thumbnail;
        LinearLayout likeLayout;
        LinearLayout shareLayout;

        public VideoViewHolder(View cellView) {
            super(cellView);

            likeButton = (ImageView) cellView.findViewById(R.id.img_like_video);
            titleText = (TextView) cellView.findViewById(R.id.text_titale);
            icon = (ImageView) cellView.findViewById(R.id.icon);
            viewCountText = (TextView) cellView.findViewById(R.id.txt_view_video);
            progressView = (GeometricProgressView) cellView.findViewById(R.id.progress_bar);
            downloadProgressBar = (ProgressBar) cellView.findViewById(R.id.download_progressbar);
            downloadStatusText = (TextView) cellView.findViewById(R.id.txt_download_status);
            downloadProgressLayout = (RelativeLayout) cellView.findViewById(R.id.rlout_download_progress);
            thumbnail = (ImageView) cellView.findViewById(R.id.img_video_thumb);
            likeLayout = (LinearLayout) cellView.findViewById(R.id.rlout_like);
            shareLayout = (LinearLayout) cellView.findViewById(R.id.lout_share1);

        }


    }

    /**
     * Holds the views of an ad cell, and is the base class of VideoViewHolder so both kinds share
     * one type.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        MediaView mediaView;
        TextView adTitleText;
        TextView adBodyText;
        TextView adSocialText;
        TextView adSponsoredText;
        Button callToActionButton;
        AdIconView adIconView;
        LinearLayout adChoicesContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);

            mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);

            adTitleText = (TextView) itemView.findViewById(R.id.native_ad_title);
            adBodyText = (TextView) itemView.findViewById(R.id.native_ad_body);
            adSocialText = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            adSponsoredText = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            callToActionButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adIconView = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);


        }

        // even positions report true, odd positions false
        public void setToggleListener(final int position, final OnItemToggleListener listener, final VideoViewHolder holder) {
            // The listener is attached to the whole cell view. It is not attached in recommended
            // mode, where bindRecommended sets its own cell click instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position % 2 == 0) {
                        listener.onItemToggled(position, true);
                    } else {

                        listener.onItemToggled(position, false);
                    }
                }
            });
        }

    }

}
