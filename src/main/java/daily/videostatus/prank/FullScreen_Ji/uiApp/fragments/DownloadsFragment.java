/*
 * Shows the videos recorded in DownloadedVideoStore as a grid, and drops any entry whose local
 * file is gone, both from the screen and from the store. onCreateView inflates the layout. 400 ms
 * later, setupViews builds the adapter over the shared videos list, setupRefresh wires the swipe
 * gesture, and resetAndLoad fills the list. A tapped item opens a player intent with request code
 * 555, and onActivityResult reloads the list and raises that item's view count. The adapter's
 * remove callback edits the same list and switches to the empty layout when the last item goes.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.DownloadedVideoStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ItemRemoveListener;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreateView. Only "landscape" and "portrait", in any letter
     * case, make a tap open the player; any other value makes taps do nothing.
     */
    String orientation;

    /**
     * Stores the orientation under the "orientation" key that onCreateView reads, so the fragment
     * must be built here. Without arguments, getArguments() returns null and onCreateView throws.
     */
    public static DownloadsFragment newInstance(String orientation) {

        DownloadsFragment f = new DownloadsFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        f.setArguments(args);
        return f;
    }

    private View rootView;

    private PrefManager prefs;

    private SwipeRefreshLayout refreshLayout;

    private RelativeLayout emptyLayout, downloadsLayout;

    private RecyclerView recyclerView;

    private Integer pageIndex = 0;

    private VideoAdapter2 adapter;

    private PeekAndPop popup;

    private GridLayoutManager layoutManager;

    /**
     * A single list instance is handed to the adapter, so loadVideos and the remove callback
     * change it in place and then notify the adapter instead of replacing it.
     */
    private List<Video> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_downloads_save, container, false);

        prefs = new PrefManager(activity);

        orientation = getArguments().getString("orientation");

        // The Handler is bound to the calling thread's looper, which is the main thread here, so
        // the setup runs on the UI thread 400 ms after the view is returned. Until then every view
        // field is null and loadVideos must not be called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setupViews();
                setupRefresh();
                resetAndLoad();

            }
        }, 400);

        return rootView;

    }

    public void setupViews() {

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.mEmptyDownload);

        layoutManager = AppHelper.getGridLayoutManager(activity);

        downloadsLayout = (RelativeLayout) rootView.findViewById(R.id.activityDownloads);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycleViewDownload);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id._mSwipeAndRefresh);

        popup = new PeekAndPop.Builder(activity).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();

        adapter = new VideoAdapter2(videos, activity, popup, false, true, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                if (orientation.equalsIgnoreCase("landscape")) {

                    Intent intent;

                    intent = ApiClient.buildVideoIntent(getActivity(), videos, position);
                    intent.putExtra("FromDownload", "Yes");
                    // Request code 555 is the one onActivityResult checks, and the transition
                    // override applies to this launch.
                    startActivityForResult(intent, 555);

                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                } else if (orientation.equalsIgnoreCase("portrait")) {

                    Intent intent;

                    intent = ApiClient.buildVideoIntent(getContext(), videos, position);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);

                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                }

            }

        }, new ItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Removes by adapter position, so position must be a current index into videos.
                // notifyItemRemoved keeps the other rows in place instead of rebinding all of
                // them.
                videos.remove(position);

                adapter.notifyItemRemoved(position);

                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);

    }

    public void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });

    }

    private void resetAndLoad() {
        pageIndex = 0;
        loadVideos();
    }

    public void loadVideos() {
        // Runs synchronously on the caller's thread, so the spinner set here is cleared at the end
        // of the same call.
        refreshLayout.setRefreshing(true);

        DownloadedVideoStore store = new DownloadedVideoStore(activity);
        List<Video> mVideos = store.getVideos();

        // A null result from the store is treated as no downloads.
        if (mVideos == null) {
            mVideos = new ArrayList<>();
        }

        videos.clear();

        // keep only the downloads whose file is still on disk
        for (int i = 0; i < mVideos.size(); i++) {
            File mFile = new File(mVideos.get(i).getLocal());

            if (mFile.exists()) {
                videos.add(mVideos.get(i));
            }
        }

        // The copy, not the shared list, is saved, so the store is rewritten with only the
        // surviving entries. For example, three stored entries with one file deleted leave two,
        // both on screen and in the store.
        List<Video> filteredVideos = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            filteredVideos.add(videos.get(i));
        }

        store.saveVideos(filteredVideos);

        // The adapter is notified only when items remain. With none, the recycler is hidden and
        // the empty layout is shown instead.
        if (videos.size() != 0) {
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 555) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    // The player is expected to return the item index as "position"; a missing
                    // extra reads as 0.
                    int position = data.getIntExtra("position", 0);
                    // The list is rebuilt from the store before the count changes, so the
                    // increment lands on the freshly loaded object at that index and is not
                    // written back to the store here.
                    loadVideos();

                    videos.get(position).setViews(videos.get(position).getViews() + 1);

                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

}
