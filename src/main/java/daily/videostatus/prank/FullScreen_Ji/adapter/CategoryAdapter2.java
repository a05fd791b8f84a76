/*
 * Shows a list of Category objects as rows, each with a title and an icon loaded by Glide. The
 * icon address is the "baseUrlImage" preference joined to the category's media path.
 * onCreateViewHolder and onBindViewHolder hand their work to createCategoryHolder and
 * bindCategory, so there is only one kind of row. A tap on a row is passed to the
 * ItemClickListener given to the constructor, along with the row's adapter position.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.R;

import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter {

    ItemClickListener clickListener;
    Activity activity;
    List<Category> categories;

    public CategoryAdapter2(Activity activity, List<Category> categories, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.categories = categories;
        this.clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCategoryHolder is the only place holders are made here, so
        // every holder is a CategoryItemHolder.
        CategoryItemHolder holder2 = (CategoryItemHolder) holder;
        bindCategory(holder2, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count follows the list reference given to the constructor, which is stored as is, so
        // later changes to that list show up after a notify call.
        return categories.size();
    }

    public class CategoryItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public CategoryItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.mTvLanguage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION during a layout change,
                    // and it is passed on unchanged.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public CategoryItemHolder createCategoryHolder(ViewGroup viewGroup, int i) {
        return new CategoryItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pop_cate_app, viewGroup, false));
    }

    public void bindCategory(CategoryItemHolder holder, int position) {
        holder.titleView.setText(categories.get(position).getTitle());
        // The prefix is read from preferences on every bind, so a changed base URL applies to rows
        // bound after the change.
        String baseUrlSet = AppPreferences.getInstance().getString("baseUrlImage", "");
        String url = categories.get(position).getMediaTable().getUrl();
        // thumbnail(0.5f) shows a half-size load first. DiskCacheStrategy.DATA caches the
        // downloaded source bytes rather than the cropped result.
        Glide
                .with(activity)
                .load(baseUrlSet + url)
                .placeholder(R.drawable.fun_lyrical_bg_trans)
                .centerCrop()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(holder.iconView);
    }
}
