/*
 * Shows the saved landscape videos in a two-column grid and opens the player on a tap. The
 * fragment and its VideoAdapter share one list: loadVideos refills that list in place and notifies
 * the adapter. It reloads when its view is created and whenever the saved-list refresh broadcast
 * arrives. The receiver lives exactly as long as the view, registered in onCreateView and removed
 * in onDestroyView.
 */
package daily.videostatus.prank.LandScape_Video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import daily.videostatus.prank.LandScape_Video.adapter.VideoAdapter;
import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;
import daily.videostatus.prank.R;

/**
 * The last page: the videos saved in the download folder, reloaded whenever its tab is selected.
 */
public class SavedVideosFragment extends Fragment {
    /**
     * Final and shared with the adapter, so it must be changed in place and never replaced, or the
     * adapter would keep showing the old list.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;

    /**
     * Listens for the same action that Video_Player broadcasts after a completed download, so a
     * new save shows up without leaving the page.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_saved_videos, container, false);
        // Two columns, to match the half-width cells that VideoAdapter gives grid items of type 0.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The full display width in pixels lets the adapter size the 16:9 thumbnails.
        videoAdapter = new VideoAdapter(AppConstants.VIDEO_TYPE_GRID, getResources().getDisplayMetrics().widthPixels, getActivity(), videos, -1, new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int index, boolean header) {
                // index is the tapped row's adapter position, which lines up with videos because
                // the list and the adapter hold the same items. Only Video and Title are passed,
                // with no Image extra.
                startActivity(new Intent(getActivity(), Video_Player.class)
                        .putExtra("Video", videos.get(index).getVideo()).putExtra("Title", videos.get(index).getTitle()));
            }

            @Override
            public void onClick() {
            }
        });
        recyclerView.setAdapter(videoAdapter);
        // Registered before the first load, so a save that finishes during loading still triggers
        // another reload.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("brodcast_refrash_saved_list"));
        loadVideos();
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so a destroyed view never receives
        // refreshes; a new view registers again.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    /**
     * Asks VideoLoader for grid-type videos and swaps the whole list in one step: the list is
     * cleared, refilled and then the adapter is told once.
     */
    private void loadVideos() {
        VideoLoader.loadVideos(AppConstants.VIDEO_TYPE_GRID, getContext(), new VideoLoader.OnVideosLoadedListener() {
            @Override
            public void onVideosLoaded(ArrayList<VideoItem> loaded) {
                videos.clear();
                videos.addAll(loaded);
                videoAdapter.notifyDataSetChanged();
            }
        });
    }
}
