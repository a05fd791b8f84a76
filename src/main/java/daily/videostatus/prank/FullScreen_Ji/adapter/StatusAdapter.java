/*
 * Shows each WhatsApp status file as a center-cropped picture loaded by Glide from the file
 * itself, and shows the play mark only when the status's view type is 0. The adapter reads
 * straight from the list it was given, so the caller changes that list and then calls refresh to
 * redraw every row.
 */
package daily.videostatus.prank.FullScreen_Ji.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import daily.videostatus.prank.FullScreen_Ji.model.StatusWhatsapp;
import daily.videostatus.prank.R;

import java.util.ArrayList;

/**
 * The WhatsApp statuses: each file's picture (a video's first frame), videos marked with a play sign.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    private final ArrayList<StatusWhatsapp> statuses;
    private final Activity activity;

    public StatusAdapter(ArrayList<StatusWhatsapp> statuses, Activity activity) {
        this.statuses = statuses;
        this.activity = activity;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(activity).inflate(R.layout.item_ji_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusWhatsapp status = statuses.get(position);
        // Only view type 0 shows the mark. The visibility is set both ways, so a recycled row
        // never keeps the previous row's mark.
        holder.videoMark.setVisibility(status.getViewType() == 0 ? View.VISIBLE : View.GONE);
        // Glide ties this load to the activity's lifecycle and replaces any earlier request on the
        // same ImageView.
        Glide.with(activity).load(status.getFile()).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final View videoMark;

        StatusHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_status);
            videoMark = itemView.findViewById(R.id.tv_video);
        }
    }
}
