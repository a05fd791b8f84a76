/*
 * Lists VideoModel entries in a RecyclerView, where a null entry stands for a loading row.
 * getItemViewType returns 0 for a null entry and 1 otherwise. onCreateViewHolder inflates
 * screen_progress or list_item_trading, and onBindViewHolder fills only type 1 rows. A tap on a
 * video row opens Play_act and passes the whole VideoModel under the "video_id" extra. Each video
 * holder sizes its clickable layout from the screen, using the full width and about half the
 * height.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TradingVideoAdapter extends RecyclerView.Adapter<TradingVideoAdapter.BaseViewHolder> {

    private Context context;
    private ArrayList<VideoModel> videos;
    public TradingVideoAdapter(Context context, ArrayList<VideoModel> videoModels) {
        this.context = context;
        this.videos = videoModels;


    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Progress rows stay as inflated.
        if (holder.getItemViewType() == 1) {
            final VideoModel video = videos.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


            videoViewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("layoutItemClicked..............................."+video.getVideoID());
                    Intent intent = new Intent(context, Play_act.class);
                    // The extra holds the model object itself, not its id string, so the receiving
                    // activity must read it as that object.
                    intent.putExtra("video_id", video);
                    context.startActivity(intent);
                }
            });
            // The listener above is replaced on every bind, so a recycled row opens its current
            // model.
            Picasso.get().load(video.getThumbImage()).into(videoViewHolder.thumbnail);


        }
    }





    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseViewHolder viewHolder = null;
        // getItemViewType returns only 0 or 1, so a holder is always created.
        switch (i) {
            case 0:
                viewHolder = new ProgressViewHolder(LayoutInflater.from(this.context).inflate(R.layout.screen_progress, viewGroup, false));
                break;
            case 1:
                viewHolder = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_trading, viewGroup, false));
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

        ImageView thumbnail;
        LinearLayout clickLayout;




        private final int itemWidth;
        private final int itemHeight;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.imgThumbVideo);

            clickLayout = (LinearLayout) view.findViewById(R.id.layoutItemClicked);

            int itemWidth = context.getResources().getDisplayMetrics().widthPixels;
            int itemHeight = context.getResources().getDisplayMetrics().heightPixels;

            int padding = context.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 2;

            // Only the height is halved; the width stays the full screen width. Example: a 1080 by
            // 1920 px screen with 8 px inline_padding gives padding 16, height (1920-16)/2 = 952
            // and width 1080.
            itemHeight = (itemHeight - (padding)) / 2;
            this.itemHeight = itemHeight;
            this.itemWidth = itemWidth;
            System.out.println("mHeight..................................."+itemHeight+":....."+itemWidth);
            int MAX_AR_W_TO_H = 3;

            // When the width exceeds the height, the difference is negative and the height grows.
            // Here 952 - (952-1080)/3 = 952 - (-42) = 994, since Java int division truncates
            // -128/3 to -42.
            itemHeight = itemHeight - ((itemHeight - itemWidth) / MAX_AR_W_TO_H);

            ViewGroup.LayoutParams params = clickLayout.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;
            clickLayout.setLayoutParams(params);


        }
    }

}
