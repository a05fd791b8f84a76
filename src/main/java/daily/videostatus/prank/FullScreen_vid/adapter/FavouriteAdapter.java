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

import c.r;

import com.c.a.b.d_2;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.FullScreenSettings;
import daily.videostatus.prank.FullScreen_vid.model.ItemInfo;
import daily.videostatus.prank.FullScreen_vid.model.TrendingVideoResponse.TrendingVideo;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.db.VideoDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Same cell layout and actions as VideoAdapter, for TrendingVideo items. Here the like toggle sits
 * on the icon itself, and the liked icon is ic_favrouit.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TrendingVideo> favourites;
    private ArrayList<ItemInfo> favouriteIds;

    private VideoDatabase favouriteStore;
    private OnItemToggleListener listener;
    private com.c.a.b.c_2 imageOptions;

    /**
     * context must be an Activity, because ProgressDialog.show and the startActivity call for the
     * share chooser both need one. The list is kept by reference, so changes to it show up on the
     * next bind.
     */
    public FavouriteAdapter(Context context, List<TrendingVideo> videos, OnItemToggleListener listener) {
        this.context = context;
        this.listener = listener;
        favourites = videos;
        favouriteStore = new VideoDatabase(context);
        favouriteIds = favouriteStore.getLikedVideos();
        imageOptions = new com.c.a.b.c_2.a_2().a(true).a(R.color.cardview_dark_background).b(true).a(Bitmap.Config.ARGB_8888).a();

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

        // Every holder is cast to FavouriteViewHolder, so a cell of view type 1 reaching here
        // throws ClassCastException.
        final FavouriteViewHolder holder = (FavouriteViewHolder) cellHolder;

        // A position at or past the list end binds nothing, and a recycled cell keeps its previous
        // item's content and listeners.
        if (position < favourites.size()) {

            // The icon is set on every bind because a recycled cell still shows the last item's
            // icon.
            if (favouriteStore.isLiked(String.valueOf(favourites.get(position).getVideoId()))) {
                holder.likeButton.setImageResource(R.drawable.ic_favrouit);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
            }
            holder.setToggleListener(position, listener, holder);


            // The URL is passed as is, without trimming, unlike VideoAdapter. With a null URL the
            // cell keeps its previous image.
            if ((favourites.get(position).getThumbUrl()) != null) {
                d_2.a().a(favourites.get(position).getThumbUrl(), holder.thumbnail, imageOptions, new com.c.a.b.f.c_2() {
                    @Override
                    public void a(String imageUri, View view) {
                        super.a(imageUri, view);
                        holder.progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void a(String imageUri, View view, Bitmap loadedImage) {
                        super.a(imageUri, view, loadedImage);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }, new com.c.a.b.f.b_2() {
                    @Override
                    public void a(String imageUri, View view, int current, int total) {
                    }
                });

            }

            holder.viewCountText.setText(favourites.get(position).getView());
            holder.titleText.setText(favourites.get(position).getVideoTitle());
            // The click target is likeButton, not a surrounding layout, because
            // FavouriteViewHolder has no likeLayout field.
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The store is read again at click time, so the toggle follows the stored
                    // state even if it changed since bind.
                    if (favouriteStore.isLiked(String.valueOf(favourites.get(position).getVideoId()))) {
                        holder.likeButton.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouriteStore.removeLikedVideo(String.valueOf(favourites.get(position).getVideoId()));
                    } else {
                        holder.likeButton.setImageResource(R.drawable.ic_favrouit);
                        favouriteStore.addLikedVideo(String.valueOf(favourites.get(position).getVideoId()), favourites.get(position).getVideoUrl(), favourites.get(position).getThumbUrl()
                                , favourites.get(position).getVideoTitle(), favourites.get(position).getView());

                    }
                }
            });


            // A new dialog is made on every bind. It is not cancelable, so it stays up until the
            // end callback cancels it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String SDCardRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    final String folderName = FullScreenSettings.folderName;


                    // The file is saved as <external storage>/<folderName>/<id>VID.mp4, so id 42
                    // gives 42VID.mp4. The end callback rebuilds this path to share the file, so
                    // both places must change together.
                    com.liulishuo.okdownload.c_2 task = new com.liulishuo.okdownload.c_2.a_2(favourites.get(position).getVideoUrl(),
                            new File(SDCardRoot + "/" + folderName))
                            .a(favourites.get(position).getVideoId() + "VID.mp4")
                            .a(16)
                            .a(false)
                            .a();

                    task.a(new com.liulishuo.okdownload.a.i.b_2() {

                       @Override
                       public void a(com.liulishuo.okdownload.c_2 task) {
                            progressDialog.show();
                       }

                       @Override
                        public void a(com.liulishuo.okdownload.c_2 task, int blockIndex, long currentOffset, com.liulishuo.okdownload.e info) {

                        }

                        // once the download ends: record it, report it to the server, then share the file
                        @Override
                        public void a(com.liulishuo.okdownload.c_2 task, com.liulishuo.okdownload.a.b.a_2 cause, Exception realCause, com.liulishuo.okdownload.e model) {

                            // The dialog is cancelled before the record, the report and the
                            // chooser.
                            progressDialog.cancel();
                            favouriteStore.addDownloadedVideo(String.valueOf(favourites.get(position).getVideoId()), favourites.get(position).getVideoUrl(), favourites.get(position).getThumbUrl(), favourites.get(position).getVideoTitle());

                            // The count report is fire-and-forget: both callbacks are empty, and
                            // the share does not wait for it.
                            ApiClient.getRetrofit().a(VideoApi.class).downloadVideoCount(Constants.defaultKey, Integer.valueOf(favourites.get(position).getVideoId())).a(new c.d<Object>() {
                                @Override
                                public void a(c.b_2<Object> call, r<Object> response) {

                                }

                                @Override
                                public void a(c.b_2<Object> call, Throwable t) {

                                }
                            });


                            // These must stay identical to the parts used to start the task.
                            String path = String.valueOf(Environment.getExternalStorageDirectory());
                            String folderName = FullScreenSettings.folderName;
                            int id = favourites.get(position).getVideoId();
                            // The authority must match the FileProvider the app declares, and the
                            // file must lie under a path it covers, or getUriForFile throws
                            // IllegalArgumentException.
                            Uri contentUri = FileProvider.getUriForFile(context, "com.example.Fullscreenvideostatus.external_files", new File(path + "/" + folderName + "/" + id + "VID.mp4"));

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                            Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void b(com.liulishuo.okdownload.c_2 task, int blockCount, Map<String, List<String>> requestHeaderFields) {

                        }

                        @Override
                        public void a(com.liulishuo.okdownload.c_2 task, int blockIndex, com.liulishuo.okdownload.a.a.a_2 block, com.liulishuo.okdownload.e info) {
                        }


                        @Override
                        public void a(com.liulishuo.okdownload.c_2 task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

                        }

                        @Override
                        public void a(com.liulishuo.okdownload.c_2 task, long totalLength, com.liulishuo.okdownload.e info) {

                        }


                        @Override
                        public void a(com.liulishuo.okdownload.c_2 task, com.liulishuo.okdownload.a.a.b_2 info, boolean restored, com.liulishuo.okdownload.a.i.a.b_2.b_3 model) {

                        }


                     });
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    /**
     * Binds the same item_video_list ids as VideoAdapter's cell, minus the like layout. It is
     * private, so only this adapter creates it.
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
     * A separate type from VideoAdapter.NativeAdViewHolder, so holders of one adapter cannot be
     * passed to the other.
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

        // always reports position 0 as active, whatever cell was clicked
        public void setToggleListener(final int position, final OnItemToggleListener listener, final FavouriteViewHolder holder) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be non-null, or the click throws. The position argument is
                    // never reported.
                    listener.onItemToggled(0, true);
                }
            });
        }

    }

    public interface OnItemToggleListener {
        void onItemToggled(int position, boolean active);
    }



}
