/*
 * Shows VideoItem rows in a RecyclerView. onCreateViewHolder inflates rvlist_layout and finds two
 * images and a title view. onBindViewHolder fills them with Glide loads of the video URL and the
 * thumbnail URL, plus the title. Tapping the first image opens Play_act with the video URL under
 * "video".
 */
package daily.videostatus.prank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public List<VideoItem> videos = new ArrayList<>();

    Context context;

    public VideoAdapter(List<VideoItem> videos, Context context) {
        // The caller's list replaces the empty default by reference. Changes to it appear after
        // the caller notifies the adapter.
        this.videos = videos;
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.rvlist_layout, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        // The urlimg image is given the video URL, and the img banner is given the thumbnail URL.
        Glide.with(context).load(video.getVideoUrl()).into(holder.thumbnail);
        holder.nameView.setText(video.getTitle());
        Glide.with(context).load(video.getThumbUrl()).into(holder.banner);

        // Re-attached on each bind, so a recycled holder opens the URL of its current item. Only
        // the first image responds to taps.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Play_act.class);
                intent.putExtra("video", video.getVideoUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView banner;
        TextView nameView;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.urlimg);
            banner = (ImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }

}
