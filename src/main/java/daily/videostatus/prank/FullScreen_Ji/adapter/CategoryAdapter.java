/*
 * Shows the fragment's category list as image tiles and ad rows in one RecyclerView, and picks the
 * row kind from the category id. Entries with id 0 become view type 1: they are inflated from the
 * ad layout, and a NativeAd is attached when the holder is created. Every other entry is a
 * CategoryHolder whose image URL is the stored "baseUrlImage" prefix followed by the category's
 * media path. A tap on a tile reads the category at the holder's current position, starts FindSAct
 * with its id and title, and plays the custom transition.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindSAct;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;
import daily.videostatus.prank.R;

import java.util.List;

/**
 * The category grid: a category tile opens its videos (FindSAct); the ad slots the fragment put in
 * (entries without an id) are full-width ad rows, view type 1.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Category> categories;
    private final Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Only id 0 marks an ad slot; any other id, including a negative one, gives a normal tile.
        return categories.get(position).getId() == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 1) {
            View adView = inflater.inflate(R.layout.item_i_ad_layout_vertical_app, parent, false);
            // The ad is attached once per created holder, not on each bind, so a recycled ad row
            // keeps the ad it was given.
            new NativeAd(activity, adView.findViewById(R.id.ad_view));
            // An anonymous holder is enough here because ad rows are never bound.
            return new RecyclerView.ViewHolder(adView) { };
        }
        return new CategoryHolder(inflater.inflate(R.layout.item_ji_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders fail this check and stay as they were created.
        if (holder instanceof CategoryHolder) {
            Category category = categories.get(position);
            ((CategoryHolder) holder).titleView.setText(category.getTitle());
            // With no stored "baseUrlImage" the prefix is empty and only the media path is loaded;
            // the placeholder shows until the image arrives.
            Glide.with(activity)
                    .load(AppPreferences.getInstance().getString("baseUrlImage", "") + category.getMediaTable().getUrl())
                    .placeholder(R.drawable.fun_lyrical_bg_trans)
                    .centerCrop()
                    .into(((CategoryHolder) holder).imageView);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;

        CategoryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_category);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the right category opens even if rows
                    // have moved since binding.
                    Category category = categories.get(getAdapterPosition());
                    Intent intent = new Intent(activity, FindSAct.class);
                    intent.putExtra("id", category.getId());
                    intent.putExtra("title", category.getTitle());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });
        }
    }
}
