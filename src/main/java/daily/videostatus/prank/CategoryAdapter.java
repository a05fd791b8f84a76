/*
 * Shows DuetVideo rows in a RecyclerView. Each row has two images fetched through Glide, and
 * tapping the first image opens Play_act with that row's video URL. RecyclerView calls
 * onCreateViewHolder to inflate category_layout and find both image views once per holder, then
 * calls onBindViewHolder to fill a holder for each position.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
    public List<DuetVideo> categories = new ArrayList<>();

    Context context;

    public CategoryAdapter(List<DuetVideo> categories, Context context) {
        // The caller's list replaces the empty default and is kept by reference. Later changes to
        // it show only after the caller notifies the adapter.
        this.categories = categories;
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.category_layout, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final DuetVideo duetVideo = categories.get(position);
        Glide.with(context).load(duetVideo.getVideoUrl()).into(holder.thumbnail);
        Glide.with(context).load(duetVideo.getImageUrl()).into(holder.image);

        // A new listener is set on every bind, so a recycled holder opens the video of the row it
        // now shows.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Play_act.class);
                intent.putExtra("video", duetVideo.getVideoUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView image;

        public CategoryViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.url_img_cat);
            image = (ImageView) view.findViewById(R.id.imge_cat);

        }
    }

}
