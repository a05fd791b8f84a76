package daily.videostatus.prank.FullScreen_vid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.c.a.b.d_2;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.model.VideoDetails;

import java.util.ArrayList;

/**
 * Grid of video thumbnails, each labelled with its view count.
 */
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

    private com.c.a.b.c_2 displayOptions;


    public interface OnVideoClickListener {
        void onVideoClick(int position, boolean toggle);
    }

    public SmallVideoAdapter(Context context, ArrayList<VideoDetails> videos, OnVideoClickListener listener) {
        this.videos = videos;
        this.context = context;
        this.listener = listener;

        // The display options are built once per adapter and shared by every row's thumbnail load.
        displayOptions = new com.c.a.b.c_2.a_2()
                .a(true)
                .a(R.color.cardview_dark_background)
                .b(true)
                .a(Bitmap.Config.ARGB_8888)
                .a();
    }

    public SmallVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_small_video,
                        parent, false);

        return new SmallVideoViewHolder(view);
    }

    public void bindVideo(final SmallVideoViewHolder holder, final int position) {
        // This text view shows getViews(), not a title.
        holder.titleView.setText(videos.get(position).getViews());
        // The thumbnail loads asynchronously into the holder's image view. The listeners only
        // forward to their superclass or do nothing.
        d_2.a().a(
                videos.get(position).getThumbUrl(),
                holder.thumbnail,
                displayOptions,
                new com.c.a.b.f.c_2() {
                    @Override
                    public void a(String imageUri, View view) {
                        super.a(imageUri, view);
                    }

                    @Override
                    public void a(String imageUri, View view, Bitmap loadedImage) {
                        super.a(imageUri, view, loadedImage);
                    }

                },
                new com.c.a.b.f.b_2() {
                    @Override
                    public void a(String imageUri, View view, int current, int total) {

                    }
                });

        // The listener is set again on each bind because holders are reused for other positions.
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
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
        }

        public void setClickListener(final int position, final OnVideoClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row reports position 0 with toggle true, so the callback cannot tell
                    // rows apart.
                    listener.onVideoClick(0, true);
                }
            });
        }
    }
}
