/*
 * Shows a list of VideoExtras items as rows built from item_small_video. Each row gets a thumbnail
 * loaded with Glide from the item's image URL, plus the item's title text. A tap on a row reports
 * its position to the OnItemActionListener passed to the constructor. The RecyclerView callbacks
 * onCreateViewHolder and onBindViewHolder hand off to the typed createItemViewHolder and
 * bindViewHolder, so all row work happens in those two methods.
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

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import daily.videostatus.prank.FullScreen_vid.model.VideoExtras;
import daily.videostatus.prank.R;

import java.util.ArrayList;

public class SmallVideoAdapter2 extends RecyclerView.Adapter {

    private OnItemActionListener listener;
    private ArrayList<VideoExtras> videos;
    private Context context;
    /**
     * Image options: memory and disk caching, a dark card colour shown while an image loads, and
     * full-colour ARGB_8888 bitmaps.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).showImageOnLoading(R.color.cardview_dark_background).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * The list reference is stored as given rather than copied, so later edits to that list change
     * what the adapter shows once it is notified.
     */
    public SmallVideoAdapter2(Context context, ArrayList<VideoExtras> videos, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.videos = videos;


    }
    public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video, parent, false));
    }

    public void bindViewHolder(final VideoViewHolder holder, int position)
    {
        // Holders are recycled, so the click listener is set again on every bind and replaces the
        // one from the row's previous position.
        holder.bindClickListener(position, listener);

        Glide.with(context).load(videos.get(position).getImageUrl()).into(holder.thumbnail);

        holder.title.setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return videos != null ? videos.size() :0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            title = (TextView) itemView.findViewById(R.id.txt_title);
        }
        public void bindClickListener(final int position, final OnItemActionListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, and the selected flag passed
                    // is always true.
                    listener.onItemAction(position,true);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates VideoViewHolder instances.
        this.bindViewHolder(((VideoViewHolder) holder), position);
    }

    public interface OnItemActionListener {
        void onItemAction(int position, boolean selected);
    }
}
