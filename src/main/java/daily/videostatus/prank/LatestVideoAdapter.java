/*
 * Shows VideoModel entries in a RecyclerView, where a null entry stands for a loading row.
 * getItemViewType maps null to type 0 and anything else to type 1. onCreateViewHolder inflates
 * screen_progress or list_item_letest for those types, and onBindViewHolder fills only type 1
 * rows. Each video row loads its thumbnail with Picasso and, when tapped, opens Dsply_act with the
 * video id. Row size is computed once per holder from the screen size, at about half the screen
 * width minus padding.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestVideoAdapter extends RecyclerView.Adapter<LatestVideoAdapter.BaseViewHolder> {
    private Context context;

    private ArrayList<VideoModel> videos;




    public LatestVideoAdapter(Context context, ArrayList<VideoModel> videoModels) {
        this.context = context;
        this.videos = videoModels;


    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Progress rows need no data, so they stay as inflated.
        if (holder.getItemViewType() == 1) {
            final VideoModel video = videos.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Picasso.get().load(video.getThumbImage()).into(videoViewHolder.thumbnail);


            // Set on each bind, so a recycled row opens the id of the entry it now shows.
            videoViewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Dsply_act.class);
                    intent.putExtra("video_id", video.getVideoID());
                    context.startActivity(intent);
                }
            });


        }
    }




    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseViewHolder viewHolder = null;
        // getItemViewType returns only 0 or 1, so one of these cases always creates the holder.
        switch (i) {
            case 0:
                viewHolder = new ProgressViewHolder(LayoutInflater.from(this.context).inflate(R.layout.screen_progress, viewGroup, false));
                break;
            case 1:
                viewHolder = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_letest, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public int getItemViewType(int i) {
        // A null entry in the list becomes a progress row; every other entry becomes a video row.
        return videos.get(i) != null ? 1 : 0;
    }

    public class ProgressViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }



    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }


    public class VideoViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView thumbnail;
        LinearLayout clickLayout;




        private final int itemWidth;
        private final int itemHeight;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.imgThumbVideo);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            // The title is hidden; the row shows only the thumbnail.
            titleView.setVisibility(View.GONE);
            clickLayout = (LinearLayout) view.findViewById(R.id.layoutItemClicked);

            int itemWidth = context.getResources().getDisplayMetrics().widthPixels;
            int itemHeight = context.getResources().getDisplayMetrics().heightPixels;

            int padding = context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;

            // Example: a 1080 by 1920 px screen with an inline_padding of 8 px gives padding 16.
            // The width is then (1080-16)/2 = 532 and the height (1920-16)/2 = 952.
            itemWidth = (itemWidth - (padding)) / 2;
            itemHeight = (itemHeight - (padding)) / 2;
            // The fields keep these halved values, before the height is reduced below.
            this.itemHeight = itemHeight;
            this.itemWidth = itemWidth;
            System.out.println("mHeight..................................."+itemHeight+":....."+itemWidth);
            int MAX_AR_W_TO_H = 3;

            // Moves the height a third of the way toward the width. With the numbers above, 952 -
            // (952-532)/3 = 952 - 140 = 812, so the clickable layout is 532 by 812 px.
            itemHeight = itemHeight - ((itemHeight - itemWidth) / MAX_AR_W_TO_H);

            ViewGroup.LayoutParams params = clickLayout.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            clickLayout.setLayoutParams(params);


        }
    }
}
