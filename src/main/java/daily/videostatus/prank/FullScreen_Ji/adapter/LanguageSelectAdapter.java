/*
 * Shows each Language as a checkbox whose tick mirrors the Language's own selected flag, so the
 * selection lives in the shared model objects, not in the adapter. A tap flips the tapped
 * language. In single-select mode every language is cleared first, so after a tap at most one is
 * selected, and tapping the selected one leaves none. After each change the whole list is redrawn
 * and the listener receives the tapped language. getSelectedItems collects the flagged languages.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The selectable language grid: a tap toggles the language's selected flag (one language only
 * unless multiSelect) and tells the listener.
 */
public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.LanguageHolder> {

    public interface LanguageSelectedListener {
        void onLanguageSelected(Language language);
    }

    private final Activity activity;
    private final List<Language> languages;
    private final boolean multiSelect;
    private final LanguageSelectedListener listener;

    public LanguageSelectAdapter(Activity activity, List<Language> languages, boolean multiSelect, LanguageSelectedListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    /** The languages marked selected, in list order. */
    public List<Language> getSelectedItems() {
        // A new list is returned on each call; it is empty when nothing is selected.
        List<Language> selected = new ArrayList<>();
        for (Language language : languages) {
            if (language.isSelected()) {
                selected.add(language);
            }
        }
        return selected;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_ji_language_select, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.checkBox.setText(languages.get(position).getLanguage());
        // The tick is reset from the model on every bind, so a recycled row never keeps another
        // language's state.
        holder.checkBox.setChecked(languages.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        LanguageHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_language);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Language language = languages.get(getAdapterPosition());
                    // The new value is taken before the clearing loop. Read afterwards, it would
                    // always be true in single-select mode, and a ticked language could never be
                    // unticked. Example: tapping a selected language gives selected = false, the
                    // loop clears all of them, and none stay selected.
                    boolean selected = !language.isSelected();
                    if (!multiSelect) {
                        for (Language other : languages) {
                            other.setSelected(false);
                        }
                    }
                    language.setSelected(selected);
                    // Every row is redrawn because the loop may have cleared checkboxes in rows
                    // other than the tapped one.
                    notifyDataSetChanged();
                    // The listener is called after the flag is set, so isSelected already gives
                    // the new state.
                    listener.onLanguageSelected(language);
                }
            });
        }
    }
}
