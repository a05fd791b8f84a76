/*
 * Binds each bonus row from the icon and title lists at the same index, and reads the CoinStore
 * flag "app" plus the row position to show either "Earned" or "+50". The row count comes from the
 * titles list, so the icon list must hold at least as many entries. A tap hands the position and
 * that earned state to the listener set through setOnItemClickListener, which has to be set before
 * the first tap. refresh rebinds every row so that a flag changed elsewhere shows up.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the extra-bonus list: icon, title and whether the app's 50 coins are earned
 * (CoinStore flag "app" + row).
 */
public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> iconIds;
    private final ArrayList<String> titles;
    private final CoinStore coinStore;
    private OnItemClickListener listener;

    public BonusAdapter(Context context, ArrayList<Integer> iconIds, ArrayList<String> titles) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
        this.coinStore = new CoinStore(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Redraws the rows, e.g. after a bonus was earned. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_extra_bonus, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The flag is read at bind time and kept in the click listener, so a tap reports the state
        // from the last bind until refresh rebinds the row. For example, row 3 reads the key
        // "app3".
        final boolean earned = coinStore.isEarned("app" + position);
        holder.icon.setImageResource(iconIds.get(position));
        holder.title.setText(titles.get(position));
        holder.state.setText(earned ? "Earned" : "+50");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values were captured when the row was bound; neither is read again at tap
                // time.
                listener.onItemClick(position, earned);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgBonusIcon);
            title = itemView.findViewById(R.id.tvBonusTitle);
            state = itemView.findViewById(R.id.tvBonusState);
        }
    }
}
