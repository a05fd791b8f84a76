/*
 * Binds VideoItems to RecyclerView rows of two sizes. Each item's type chooses the row layout. A
 * video row gets a 16:9 thumbnail height, fixed once when its holder is created, from the screen
 * width passed in and the adapter's video type. Binding sets the title and image and sends a tap
 * to the listener with the row's current position. The adapter reads the caller's list in place,
 * so changes need a notify call.
 */
package daily.videostatus.prank.LandScape_Video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import daily.videostatus.prank.LandScape_Video.ads.NativeAd;
import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;
import daily.videostatus.prank.R;

/**
 * Videos as grid cells or list rows, by video type; the item's type picks its row: 0 and 1 a
 * video, 5 the loading row, 4 an ad row.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int videoType;
    private final int screenWidth;
    private final Activity activity;
    private final ArrayList<VideoItem> items;
    private final int identifier;
    private final VideoClickListener listener;

    /**
     * screenWidth is in pixels; SavedVideosFragment passes the full display width.
     */
    public VideoAdapter(int videoType, int screenWidth, Activity activity, ArrayList<VideoItem> items, int identifier, VideoClickListener listener) {
        this.videoType = videoType;
        this.screenWidth = screenWidth;
        this.activity = activity;
        this.items = items;
        this.identifier = identifier;
        this.listener = listener;
    }

    /**
     * Each item's type picks the row, so loading and ad rows sit in the same list as the videos.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Loading and ad rows use anonymous holders because ViewHolder is abstract; they are never
        // bound.
        if (viewType == 5) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ls_loading, parent, false)) {
            };
        }
        if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_ls_ad, parent, false);
            // Built for its effect on the container and not kept.
            new NativeAd(activity, (LinearLayout) view.findViewById(R.id.ad_view));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        VideoHolder holder = new VideoHolder(inflater.inflate(R.layout.item_ls_video, parent, false));
        // Landscape thumbnails: half the screen wide in the grid, the whole width in the list.
        int width = videoType == AppConstants.VIDEO_TYPE_GRID && viewType == 0 ? screenWidth / 2 : screenWidth;
        holder.image.getLayoutParams().height = width * 9 / 16;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and ad rows have nothing to bind.
        if (!(holder instanceof VideoHolder)) {
            return;
        }
        VideoItem item = items.get(position);
        VideoHolder videoHolder = (VideoHolder) holder;
        videoHolder.title.setText(item.getTitle());
        Glide.with(activity).load(item.getImage()).into(videoHolder.image);
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time rather than the bound one, so the index stays
                // right after items above it move; header is always false here.
                listener.onItemClick(holder.getAdapterPosition(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        VideoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgVideo);
            title = view.findViewById(R.id.txtVideoTitle);
        }
    }

    public interface VideoClickListener {
        void onItemClick(int index, boolean header);

        void onClick();
    }
}
