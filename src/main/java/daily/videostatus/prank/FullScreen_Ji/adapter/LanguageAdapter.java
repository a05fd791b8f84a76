/*
 * Binds each Language's name into a text row and reports taps to the ItemClickListener given at
 * construction. The listener receives the tapped view and the holder's current adapter position.
 * The adapter keeps no selection state; the caller decides what a tap means for that position.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.R;

import java.util.List;

/**
 * The row of languages above the category grid; a tap goes to the caller's listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {

    private final Activity activity;
    private final List<Language> languages;
    private final ItemClickListener clickListener;

    public LanguageAdapter(Activity activity, List<Language> languages, ItemClickListener clickListener) {
        this.activity = activity;
        this.languages = languages;
        this.clickListener = clickListener;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_ji_language, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        // Binding sets only the text. The click listener is attached once in the holder
        // constructor, so rebinding a recycled row never stacks listeners.
        holder.titleView.setText(languages.get(position).getLanguage());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        LanguageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time and can be NO_POSITION (-1) while a
                    // layout change is pending; the listener receives that value as it is.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
