package daily.videostatus.prank.FullScreen_vid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.model.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Category chips whose colours come from three parallel lists of resource ids, looked up by
 * position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    ArrayList<String> titles = new ArrayList<>();
    private List<CategoryResponse.Category2> categories;
    private Context context;
    private OnCategoryClickListener listener;

    private int selectedPosition;
    private boolean hasSelection = false;
    ArrayList<Integer> backgroundIds;
    ArrayList<Integer> borderIds;
    ArrayList<Integer> textColorIds;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        bindCategory(categoryViewHolder, i);
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(int position);
    }

    /**
     * getItemCount and binding use titles; binding also reads backgroundIds, borderIds and
     * textColorIds at the title's index, so for n titles the colour lists need n entries.
     */
    public CategoryAdapter(ArrayList<Integer> textColorIds, ArrayList<Integer> borderIds, ArrayList<Integer> backgroundIds, Context context, List<CategoryResponse.Category2> categories, ArrayList<String> titles, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.backgroundIds = backgroundIds;
        this.titles = titles;
        this.borderIds = borderIds;
        this.textColorIds = textColorIds;
    }

    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_category,
                        parent, false);

        return new CategoryViewHolder(view);
    }

    @SuppressLint("NewApi")
    public void bindCategory(CategoryViewHolder holder, int position) {
        // The typeface is recreated from assets on every bind.
        holder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
        holder.titleView.setText(titles.get(position));
        holder.setClickListener(position, listener);

        // Before any tap, item 0 gets white text and its backgroundIds entry. Every other item
        // reads the colour lists at its own index, as after a tap.
        if (position == 0) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.md_white_1000));
            holder.layout.setBackground(context.getResources().getDrawable(backgroundIds.get(position)));

        } else {
            holder.titleView.setTextColor(context.getResources().getColor(textColorIds.get(position)));
            holder.layout.setBackground(context.getResources().getDrawable(borderIds.get(position)));

        }

        // Once a category has been tapped, only the selected one is highlighted
        if (hasSelection) {
            // After a tap, non-selected items read the colour lists at their own index (position 3
            // reads index 3), as before any tap.
            if (selectedPosition == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.md_white_1000));
                holder.layout.setBackground(context.getResources().getDrawable(backgroundIds.get(position)));

            } else {
                holder.titleView.setTextColor(context.getResources().getColor(textColorIds.get(position)));
                holder.layout.setBackground(context.getResources().getDrawable(borderIds.get(position)));

            }
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from titles, which hold "All" and every category.
        return titles.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            layout = (RelativeLayout) itemView.findViewById(R.id.rlout_rounded_layout);
            titleView = (TextView) itemView.findViewById(R.id.txt_category_name);
        }

        public void setClickListener(final int position, final OnCategoryClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection state is updated before notifyDataSetChanged. This makes every
                    // row rebind with the new selection, which clears the old highlight.
                    hasSelection = true;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // The position passed here is the one captured when the row was bound.
                    listener.onCategorySelected(position);

                }
            });
        }
    }

}
