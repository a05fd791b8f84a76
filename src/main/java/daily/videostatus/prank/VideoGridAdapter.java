/*
 * RecyclerView adapter that shows each VideoModel as one row inflated from video_grid_row: a title
 * text and five image views. The five image addresses come from the model's subtitle, author,
 * category, language and genre fields, which Glide loads in that order. The constructor does not
 * keep the titles, thumbnails or urls lists.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One row per category: its name and the images of its first five entries.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.CategoryRowHolder> {

    Context context;
    ArrayList<VideoModel> categories;

    public VideoGridAdapter(Context context, ArrayList<VideoModel> categories, ArrayList<String> titles,
                            ArrayList<String> thumbnails, ArrayList<String> urls) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_grid_row, parent, false);
        return new CategoryRowHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryRowHolder holder, int position) {
        VideoModel category = categories.get(position);
        holder.title.setText(category.getTitle());
        // Position i in this array fills holder.images[i], so the field order decides which of
        // imgCategory1 to imgCategory5 shows which picture.
        String[] images = {category.getSubtitle(), category.getAuthor(), category.getCategory(),
                category.getLanguage(), category.getGenre()};
        for (int i = 0; i < images.length; i++) {
            // Glide replaces any earlier request on the same view, so a recycled holder shows only
            // the new row's images.
            Glide.with(context).load(images[i]).into(holder.images[i]);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryRowHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Five slots, matching the five-entry array in onBindViewHolder; both must change together
         * or the loop goes out of bounds.
         */
        ImageView[] images = new ImageView[5];

        public CategoryRowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvCategoryTitle);
            images[0] = view.findViewById(R.id.imgCategory1);
            images[1] = view.findViewById(R.id.imgCategory2);
            images[2] = view.findViewById(R.id.imgCategory3);
            images[3] = view.findViewById(R.id.imgCategory4);
            images[4] = view.findViewById(R.id.imgCategory5);
        }
    }
}
