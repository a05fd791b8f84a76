/*
 * Binds a list of CategoryItem to RecyclerView rows, choosing for each item between an ad row and
 * a category tile from the item's own view type. A tile shows a name and an image. A tap opens
 * SearchByValueActivity with the item's identifier, value and name, plus the video type the
 * adapter was built with. The adapter keeps a reference to the caller's list rather than a copy,
 * so the caller must notify it after changing that list.
 */
package daily.videostatus.prank.LandScape_Video.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import daily.videostatus.prank.LandScape_Video.SearchByValueActivity;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;
import daily.videostatus.prank.LandScape_Video.model.CategoryItem;
import daily.videostatus.prank.R;

/**
 * Category tiles of one video type; a tap lists the category's videos. Items of TYPE_AD are ad rows.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type that getItemViewType returns for ad items; any other value gives a category
     * tile.
     */
    public static final int TYPE_AD = 1;

    /**
     * The video type of the whole page, passed on to the results screen on each tap.
     */
    private final int type;
    private final Context context;
    private final ArrayList<CategoryItem> items;

    public CategoriesAdapter(int type, Context context, ArrayList<CategoryItem> items) {
        this.type = type;
        this.context = context;
        this.items = items;
    }

    /**
     * Each item decides its own row kind, so ad items can sit anywhere in the list.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Ad rows get their own layout and a NativeAd; every other view type falls through to the
        // tile below.
        if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.item_ls_ad, parent, false);
            // Built for its effect on the container and not kept. The cast requires the adapter's
            // context to be an Activity whenever an ad item is present.
            new NativeAd((Activity) context, (LinearLayout) view.findViewById(R.id.ad_view));
            // ViewHolder is abstract, hence the empty anonymous subclass; ad rows are never bound.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new CategoryHolder(inflater.inflate(R.layout.item_ls_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows have nothing to bind, so only tiles go on.
        if (!(holder instanceof CategoryHolder)) {
            return;
        }
        // Final so the click listener can read the item of this binding. A recycled holder gets a
        // new listener on its next bind, which replaces this one.
        final CategoryItem item = items.get(position);
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.name.setText(item.getName());
        Glide.with(context).load(item.getImage()).into(categoryHolder.image);
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchByValueActivity.class);
                intent.putExtra("extra_identifyer", item.getIdentifier());
                intent.putExtra("extra_search_value", item.getValue());
                intent.putExtra("extra_searched_image_title", item.getName());
                // This is the adapter's video type, not the item's view type.
                intent.putExtra("extra_video_indentifyer", type);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CategoryHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgCategory);
            name = view.findViewById(R.id.txtCategoryName);
        }
    }
}
