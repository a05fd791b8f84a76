/*
 * Shows VideoItem titles in the platform's one-line list rows and bolds, in each title, the first
 * case-insensitive match of the current query. A tap hands the item to the listener. The query is
 * set apart from the list and read only when a row is bound, so the caller sets it and then
 * notifies the adapter to restyle rows already on screen.
 */
package daily.videostatus.prank.LandScape_Video.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import daily.videostatus.prank.LandScape_Video.model.VideoItem;

/**
 * Title suggestions for the typed text, the typed part in bold.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {
    private final Context context;
    private final ArrayList<VideoItem> items;
    private final SuggestionClickListener listener;
    /**
     * Starts empty, so rows bound before any setQuery show plain titles. It must not be null,
     * since binding lower-cases it.
     */
    private String query = "";

    public SuggestionAdapter(Context context, ArrayList<VideoItem> items, SuggestionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Changes only the field; rows already bound keep their old bold until they are bound again.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoItem item = items.get(position);
        // Every item needs a non-null title, since both the span and the search below read it.
        SpannableString text = new SpannableString(item.getTitle());
        // Both sides are lower-cased with Locale.ROOT so the match does not depend on the device
        // language. For example, title "Funny Cats" with query "cat" gives start 6 and bolds "Cat"
        // over 6 to 9.
        int start = item.getTitle().toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        // indexOf of an empty query is 0, so the length check is what stops a zero-width span; no
        // match gives -1 and leaves the title plain.
        if (start >= 0 && query.length() > 0) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.text.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is the one captured at bind time; a recycled row gets a new listener on its
                // next bind.
                listener.onSuggestionClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(android.R.id.text1);
        }
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(VideoItem item);
    }
}
