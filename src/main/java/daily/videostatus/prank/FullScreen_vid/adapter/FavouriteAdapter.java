/*
 * Shows the user's favourite videos as list cells, each with a thumbnail, title, view count, a
 * like toggle and a download-then-share button. Liked state lives in a VideoDatabase opened in the
 * constructor: binding reads it to pick the heart icon, and a tap on the heart reads it again and
 * writes the change back. A tap on share enqueues a download into a folder under external storage.
 * When that download completes, the same store records it, a download count is posted through
 * ApiClient and VideoApi, and a share chooser opens for the saved file through FileProvider. A tap
 * on the cell itself goes out through OnItemToggleListener.
 */
package daily.videostatus.prank.FullScreen_vid.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import daily.videostatus.prank.FullScreen_vid.model.TrendingVideoResponse.TrendingVideo;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to open the store, build the progress dialog, resolve the FileProvider Uri and start
     * the share chooser.
     */
    private Context context;
    /**
     * Holds the caller's list itself, not a copy. Bind and the click callbacks both index into it
     * by the captured position, so the list must not shrink while a cell is still clickable.
     */
    private List<TrendingVideo> favourites;
    /**
     * Snapshot of liked videos, taken once at construction. Later toggles write to favouriteStore
     * and do not refresh this list.
     */
    private ArrayList<ItemInfo> favouriteIds;

    private VideoDatabase favouriteStore;
    private OnItemToggleListener listener;
    /**
     * Built once and shared by every thumbnail load. It caches in memory and on disk and shows a
     * dark colour placeholder while the image loads.
     */
    private DisplayImageOptions imageOptions;

    public FavouriteAdapter(Context context, List<TrendingVideo> videos, OnItemToggleListener listener) {
        this.context = context;
        this.listener = listener;
        favourites = videos;
        favouriteStore = new VideoDatabase(context);
        favouriteIds = favouriteStore.getLikedVideos();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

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
            FavouriteViewHolder holder = new FavouriteViewHolder(view);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cellHolder, @SuppressLint("RecyclerView") final int position) {

        final FavouriteViewHolder holder = (FavouriteViewHolder) cellHolder;

        // A position at or past the list end binds nothing, so the recycled cell keeps its
        // previous content.
        if (position < favourites.size()) {

            // The liked lookup is keyed by the video id turned into a string, the same key form
            // the add and remove calls below use.
            if (favouriteStore.isLiked(String.valueOf(favourites.get(position).getVideoId()))) {
                holder.likeButton.setImageResource(R.drawable.ic_favrouit);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
            }
            // Rewired on every bind because holders are recycled. The final position captured here
            // is the one reported on click.
            holder.setToggleListener(position, listener, holder);


            // With a null thumbnail URL no load starts, and the recycled thumbnail and spinner
            // keep whatever state they last had.
            if ((favourites.get(position).getThumbUrl()) != null) {
                ImageLoader.getInstance().displayImage(favourites.get(position).getThumbUrl(), holder.thumbnail, imageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        // The spinner is shown when loading starts and hidden only in
                        // onLoadingComplete.
                        holder.progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });

            }

            holder.viewCountText.setText(favourites.get(position).getView());
            holder.titleText.setText(favourites.get(position).getVideoTitle());
            // The toggle asks the store at tap time instead of trusting the icon, so repeated taps
            // alternate correctly without a rebind.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (favouriteStore.isLiked(String.valueOf(favourites.get(position).getVideoId()))) {
                        holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouriteStore.removeLikedVideo(String.valueOf(favourites.get(position).getVideoId()));
                    } else {
                        holder.likeButton.setImageResource(R.drawable.ic_favrouit);
                        // Saves the id, URL, thumbnail, title and view count, so the store holds
                        // everything a favourite cell displays.
                        favouriteStore.addLikedVideo(String.valueOf(favourites.get(position).getVideoId()), favourites.get(position).getVideoUrl(), favourites.get(position).getThumbUrl()
                                , favourites.get(position).getVideoTitle(), favourites.get(position).getView());

                    }
                }
            });


            // A new dialog is created on every bind. It is not cancelable, so the user cannot
            // dismiss it while a download runs. taskStart shows it and taskEnd cancels it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is the external storage root plus FullScreenSettings.folderName.
                    // The file name is the video id followed by VID.mp4, so id 42 saves as
                    // 42VID.mp4.
                    final String SDCardRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    final String folderName = FullScreenSettings.folderName;


                    // Progress callbacks are throttled to at most one per 16 ms. With
                    // pass-if-already-completed off, a file already on disk is fetched again
                    // instead of the task ending at once.
                    com.liulishuo.okdownload.DownloadTask task = new com.liulishuo.okdownload.DownloadTask.Builder(favourites.get(position).getVideoUrl(),
                            new File(SDCardRoot + "/" + folderName)).setFilename(favourites.get(position).getVideoId() + "VID.mp4")
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false)
                            .build();

                    // The task runs in the background. Only taskStart and taskEnd do work; the
                    // other callbacks are empty bodies the listener type requires.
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

                            // The dialog is dismissed for every end cause, errors and cancels
                            // included, before the early return skips the rest.
                            progressDialog.cancel();
                            if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                return;
                            }
                            // Downloaded videos are recorded without the view count that liked
                            // entries carry.
                            favouriteStore.addDownloadedVideo(String.valueOf(favourites.get(position).getVideoId()), favourites.get(position).getVideoUrl(), favourites.get(position).getThumbUrl(), favourites.get(position).getVideoTitle());

                            // The count report is sent without waiting. Both callbacks are empty,
                            // so its outcome never blocks or changes the share that follows.
                            ApiClient.getRetrofit().create(VideoApi.class).downloadVideoCount(Constants.defaultKey, favourites.get(position).getVideoId()).enqueue(new retrofit2.Callback<Object>() {
                                @Override
                                public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {

                                }

                                @Override
                                public void onFailure(retrofit2.Call<Object> call, Throwable t) {

                                }
                            });


                            // Rebuilds the same directory and file name the task was given. The
                            // two must stay in step or the Uri points at a file that was never
                            // written.
                            String path = String.valueOf(Environment.getExternalStorageDirectory());
                            String folderName = FullScreenSettings.folderName;
                            int id = favourites.get(position).getVideoId();
                            // getUriForFile throws IllegalArgumentException unless the authority
                            // matches a declared provider whose paths cover this folder.
                            Uri contentUri = FileProvider.getUriForFile(context, "com.example.Fullscreenvideostatus.external_files", new File(path + "/" + folderName + "/" + id + "VID.mp4"));

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // Alongside the video, the share carries a store link built from this
                            // app's package name.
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
        // No extra rows are counted for ads; every row maps to one entry of favourites.
        return favourites.size();
    }

    /**
     * Extends NativeAdViewHolder to inherit setToggleListener. The ad view lookups also run on the
     * video layout and give null for ids that layout lacks.
     */
    private class FavouriteViewHolder extends NativeAdViewHolder {
        GeometricProgressView progressView;
        ImageView likeButton;
        TextView titleText;
        ImageView icon;
        TextView viewCountText;
        ProgressBar downloadProgressBar;
        TextView downloadStatusText;
        RelativeLayout downloadProgressLayout;
        ImageView thumbnail;
        LinearLayout shareLayout;

        public FavouriteViewHolder(View cellView) {
            super(cellView);

            icon = (ImageView) cellView.findViewById(R.id.icon);
            titleText = (TextView) cellView.findViewById(R.id.text_titale);
            likeButton = (ImageView) cellView.findViewById(R.id.img_like_video);
            viewCountText = (TextView) cellView.findViewById(R.id.txt_view_video);
            downloadProgressBar = (ProgressBar) cellView.findViewById(R.id.download_progressbar);
            downloadStatusText = (TextView) cellView.findViewById(R.id.txt_download_status);
            downloadProgressLayout = (RelativeLayout) cellView.findViewById(R.id.rlout_download_progress);
            thumbnail = (ImageView) cellView.findViewById(R.id.img_video_thumb);
            shareLayout = (LinearLayout) cellView.findViewById(R.id.lout_share1);
            progressView = (GeometricProgressView) cellView.findViewById(R.id.progress_bar);


        }


    }


    /**
     * Holds the views of an ad cell and is the base class of the video cell holder, so both kinds
     * share one type.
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

        // reports the clicked cell's position as active
        public void setToggleListener(final int position, final OnItemToggleListener listener, final FavouriteViewHolder holder) {
            // The listener is attached to the whole cell. In this adapter the active flag it
            // reports is always true.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be non-null, or the click throws.
                    listener.onItemToggled(position, true);
                }
            });
        }

    }

    /**
     * Receives a cell's position and an active flag from a tap on the cell.
     */
    public interface OnItemToggleListener {
        void onItemToggled(int position, boolean active);
    }



}
