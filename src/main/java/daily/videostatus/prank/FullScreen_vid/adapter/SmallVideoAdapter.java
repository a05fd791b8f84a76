/*
 * Shows a list of VideoDetails as rows of a title and a thumbnail image. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to inflateViewHolder and bindVideo.
 * Binding sets the title, starts a Universal Image Loader request for the thumbnail URL with
 * options built once in the constructor, and attaches a click handler. A tap passes the row's
 * bound position to the OnVideoClickListener given at construction. The list is kept by reference,
 * so the item count follows whatever that list holds.
 */
package daily.videostatus.prank.FullScreen_vid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.model.VideoDetails;

import java.util.ArrayList;

public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoAdapter.SmallVideoViewHolder> {

    private Context context;
    private OnVideoClickListener listener;
    private ArrayList<VideoDetails> videos;

    @Override
    public SmallVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SmallVideoViewHolder smallVideoViewHolder, int i) {
        bindVideo(smallVideoViewHolder, i);
    }

    /**
     * Built once and shared by every bind, so each thumbnail uses the same caching and placeholder
     * settings.
     */
    private DisplayImageOptions displayOptions;


    public interface OnVideoClickListener {
        /**
         * position is an index into the list this adapter was built with.
         */
        void onVideoClick(int position, boolean toggle);
    }

    public SmallVideoAdapter(Context context, ArrayList<VideoDetails> videos, OnVideoClickListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;

        // Thumbnails are cached in memory and on disk, so a row bound again after scrolling can
        // reuse the loaded bitmap. While loading, the view shows the dark card background colour.
        // ARGB_8888 uses four bytes per pixel, so a 320 by 180 thumbnail takes 230,400 bytes in
        // memory.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.color.cardview_dark_background)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public SmallVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_small_video,
                        parent, false);

        return new SmallVideoViewHolder(view);
    }

    public void bindVideo(final SmallVideoViewHolder holder, final int position) {
        holder.titleView.setText(videos.get(position).getTitle());
        // ImageLoader is a singleton that must be initialised with a configuration before
        // displayImage is called. The two listeners add nothing beyond the library defaults.
        ImageLoader.getInstance().displayImage(
                videos.get(position).getThumbUrl(),
                holder.thumbnail,
                displayOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }

                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

        // The position is captured at bind time, so a tap reports that value until the row is
        // bound again.
        holder.setClickListener(position, listener);

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class SmallVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;

        public SmallVideoViewHolder(View itemView) {
            super(itemView);
            // The views are found once per holder, so binding does not search the view tree each
            // time.
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
        }

        public void setClickListener(final int position, final OnVideoClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row reports its own position with toggle true.
                    listener.onVideoClick(position, true);
                }
            });
        }
    }
}
