/*
 * Shows ItemInfo entries as rows with a thumbnail, title, view count, a like control and a share
 * control, and acts on taps. Binding loads the thumbnail through Universal Image Loader while a
 * GeometricProgressView is visible. It also sends a row tap to OnItemClickListener and wires the
 * two controls to a VideoDatabase created from the same context. The like control removes a liked
 * video from that store and asks the LikedVideosFragment to reload. The share control downloads
 * the video file with OkDownload behind a ProgressDialog, records it as downloaded, and opens a
 * share chooser for the saved file through a FileProvider URI. Each listener reads videos at the
 * bound index when it runs, so the list must still hold that row then.
 */
package daily.videostatus.prank.FullScreen_vid.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.FullScreenSettings;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;
import daily.videostatus.prank.FullScreen_vid.fragment.LikedVideosFragment;
import daily.videostatus.prank.FullScreen_vid.model.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bohush.geometricprogressview.GeometricProgressView;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, not a copy; rows and their listeners index into it by adapter position.
     */
    ArrayList<ItemInfo> videos;
    /**
     * Gets reload() called after a like is removed through this adapter.
     */
    LikedVideosFragment favouriteListener;
    private DisplayImageOptions displayOptions;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Created in the constructor. It holds liked and downloaded video records keyed by the video
     * id as a string.
     */
    VideoDatabase favouritesStore;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Always returns a VideoViewHolder, whatever the view type, so the cast in
        // onBindViewHolder holds.
        return inflateViewHolder(viewGroup, i);
    }

    public VideoListAdapter(Context context, ArrayList<ItemInfo> videos, LikedVideosFragment favouriteListener, OnItemClickListener itemClickListener) {
        this.favouritesStore = new VideoDatabase(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.videos = videos;
        this.favouriteListener = favouriteListener;

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.cardview_dark_background)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_video_list,
                        parent, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder cellHolder, final int i) {
        final VideoViewHolder holder = (VideoViewHolder) cellHolder;
        // A position past the end of the list leaves the row unbound instead of throwing.
        if (i < videos.size()) {
            holder.setClickListener(i, itemClickListener);
            // Each bind starts from the favourite icon; the store is not read here.
            holder.likeIcon.setImageResource(R.drawable.ic_icon_favouritess);

            // With a null image URL no load starts, and the
            // thumbnail and progress view are left as they are.
            if (videos.get(i).getImageUrl() != null) {
                ImageLoader.getInstance().displayImage(
                        videos.get(i).getImageUrl(),
                        holder.thumbnail,
                        displayOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // The spinner is shown when loading starts and hidden in
                                // onLoadingComplete.
                                holder.progressView.setVisibility(View.VISIBLE);
                                super.onLoadingStarted(imageUri, view);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                holder.progressView.setVisibility(View.GONE);

                            }

                        },
                        new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
            }
            holder.titleText.setText(videos.get(i).getTitle());
            holder.viewCountText.setText(videos.get(i).getViews());
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes are keyed by String.valueOf(getVideoId()), so a null id becomes the
                    // key "null". The same key form is used for removal and for the download
                    // record.
                    if (favouritesStore.isLiked(String.valueOf(videos.get(i).getVideoId()))) {
                        // A liked row switches to the unliked icon and drops its record before the
                        // fragment reloads, so the store no longer holds it when reload runs.
                        holder.likeIcon.setImageResource(R.drawable.ic_icon_unfavouritee);
                        favouritesStore
                                .removeLikedVideo(String.valueOf(videos.get(i).getVideoId()));
                        favouriteListener.reload();
                    } else {
                        // For a row that is not in the store, only the icon changes; nothing is
                        // written.
                        holder.likeIcon.setImageResource(R.drawable.ic_icon_favouritess);

                    }
                }
            });

            // One dialog is made per bind. It cannot be cancelled by the user, so it closes only
            // when taskEnd cancels it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading video");

            // Downloads the video into the app folder, then offers it for sharing
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Root of shared external storage. Together with FullScreenSettings.folderName
                    // it names the download folder.
                    String path = String.valueOf(

                            Environment.getExternalStorageDirectory());
                    // The task below reports progress at most every 16 ms. Because
                    // setPassIfAlreadyCompleted is false, a second tap downloads the file again
                    // even if it already finished.
                    String folderName = FullScreenSettings.folderName;

                    // The download source is getVideoUrl(). The file name is the video id plus
                    // "VID.mp4", so the id "42" gives "<root>/<folderName>/42VID.mp4". The
                    // path rebuilt for sharing must match this.
                    new com.liulishuo.okdownload.DownloadTask.Builder(
                            videos.get(i).getVideoUrl(), new File(path + "/" + folderName)).setFilename(videos.get
                            (i).
                            getVideoId() +
                            "VID.mp4")
                            .setMinIntervalMillisCallbackProcess(16)
                            .setPassIfAlreadyCompleted(false)
                            .build()
                            .enqueue(new com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed() {

                                @Override
                                public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause,
                                        Exception realCause, com.liulishuo.okdownload.SpeedCalculator info) {
                                    // The dialog is closed first, then a completed download is
                                    // recorded and shared.
                                    progressDialog.cancel();
                                    // Any other end cause, such as ERROR or CANCELED, stops here
                                    // without recording or sharing.
                                    if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
                                        return;
                                    }

                                    // Stores the id string, video URL, image URL and title, in
                                    // that order.
                                    favouritesStore.addDownloadedVideo(

                                            String.valueOf(videos.get(i).getVideoId()),
                                            videos.get(i)
                                                    .getVideoUrl(),
                                            videos.get(i)
                                                    .getImageUrl(),
                                            videos.get(i)
                                                    .getTitle()
                                    );
                                    // Rebuilds the path the task wrote to from the same root,
                                    // folder name and id.
                                    String path = String.valueOf(
                                            Environment.getExternalStorageDirectory());
                                    String folderName = FullScreenSettings.folderName;
                                    // The id is joined to "VID.mp4" by plain concatenation, as in
                                    // setFilename, so "42" again gives "42VID.mp4".
                                    String videoId = videos.get(i).getVideoId();
                                    // getUriForFile needs a FileProvider declared with this exact
                                    // authority whose paths cover this folder. Otherwise it throws
                                    // IllegalArgumentException and no chooser opens.
                                    Uri fileUri = FileProvider.getUriForFile(context, "com.example.videostatus.external_files", new File(path + "/" + folderName + "/" + videoId +
                                            "VID.mp4"));
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    // Add the URI to the Intent.
                                    share.putExtra(Intent.EXTRA_STREAM, fileUri);

                                    // The text is the Play Store page built from this app's
                                    // package name: the fixed prefix followed by the package id.
                                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +
                                            context.getPackageName());
                                    // createChooser makes the system show the app picker each time
                                    // instead of a remembered default.
                                    context.startActivity(
                                            Intent.createChooser(share,
                                                    "Share via")
                                    );
                                    Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void blockEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, com.liulishuo.okdownload.SpeedCalculator blockInfo) {

                                }

                                @Override
                                public void progressBlock(com.liulishuo.okdownload.DownloadTask task, int blockIndex, long contentLength, com.liulishuo.okdownload.SpeedCalculator blockInfo) {

                                }

                                @Override
                                public void connectEnd(com.liulishuo.okdownload.DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> headerFields) {

                                }

                                @Override
                                public void infoReady(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                                }

                                @Override
                                public void progress(com.liulishuo.okdownload.DownloadTask task, long totalLength, com.liulishuo.okdownload.SpeedCalculator blockInfo) {

                                }

                                @Override
                                public void connectStart(com.liulishuo.okdownload.DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaderFields) {

                                }

                                @Override
                                public void taskStart(com.liulishuo.okdownload.DownloadTask task) {
                                    // The dialog appears when the download task starts, not at the
                                    // moment of the tap.
                                    progressDialog.show();
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type. A holder made for one position is therefore never
        // rebound to another, and each position gets its own holder.
        return position;
    }

    /**
     * Called with the bound position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ProgressBar downloadProgressBar;
        /**
         * Field initialisers run after super(itemView), so itemView is already set when these
         * look-ups run.
         */
        public ImageView likeIcon = (ImageView) itemView.findViewById(R.id.img_like_video);
        TextView downloadStatusText;
        RelativeLayout downloadProgressLayout;
        public ImageView thumbnail;
        RelativeLayout viewLayout;
        private TextView viewCountText = (TextView) itemView.findViewById(R.id.txt_view_video);
        LinearLayout likeLayout;
        LinearLayout shareLayout;
        GeometricProgressView progressView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text_titale);
            downloadProgressBar = (ProgressBar) itemView.findViewById(R.id.download_progressbar);
            downloadStatusText = (TextView) itemView.findViewById(R.id.txt_download_status);
            downloadProgressLayout = (RelativeLayout) itemView.findViewById(R.id.rlout_download_progress);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_video_thumb);
            viewLayout = (RelativeLayout) itemView.findViewById(R.id.rlout_view);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.rlout_like);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.lout_share1);
            progressView = (GeometricProgressView) itemView.findViewById(R.id.progress_bar);
        }

        public void setClickListener(final int position, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
