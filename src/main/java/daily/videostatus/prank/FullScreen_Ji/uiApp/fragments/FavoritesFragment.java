/*
 * Shows the user's saved favorite videos in a grid, read from FavoriteStore with the newest first.
 * onCreateView returns the inflated layout at once and posts setup 400 ms later: initViews, then
 * setupRefresh, then the first refresh. Swipe-to-refresh and a RESULT_OK reply from the player
 * both reload the list through loadFavorites. Tapping an item opens the player with the "FromFav"
 * flag and that video attached. The adapter's remove callback deletes entries from the same videos
 * list that loadFavorites refills in place.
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

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ItemRemoveListener;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private SwipeRefreshLayout swipeRefresh;

    private PeekAndPop popup;
    private GridLayoutManager layoutManager;
    private Integer page = 0;
    /**
     * This list object is handed to the adapter once in initViews; loadFavorites and the remove
     * callback change its contents but never reassign the field.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoAdapter2 adapter;
    private PrefManager prefs;

    String orientation;



    /**
     * Stores the orientation in the arguments bundle, and onCreateView reads it back. The click
     * handler compares it case-insensitively with "landscape" and "portrait"; with any other
     * value, taps do nothing.
     */
    public static FavoritesFragment newInstance(String orientation) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_like, container, false);

        orientation = getArguments().getString("orientation");

        // Until this delayed task runs, adapter, swipeRefresh and the views are null. initViews
        // must come first because setupRefresh and refresh use the views it looks up.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        initViews();
                        setupRefresh();
                        refresh();

                    }
                }, 400);

        return rootView;
    }


     public void initViews() {

         prefs = new PrefManager(activity);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.mRecycleView);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.mSwipeRefreshFavorite);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.mRelEmptyFavorite);
        layoutManager = AppHelper.getGridLayoutManager(activity);
        popup = new PeekAndPop.Builder(activity).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();

        // Both callbacks receive an adapter position and use it as an index into videos, so the
        // list and the adapter must stay in step.
        adapter = new VideoAdapter2(videos, activity, popup, true,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // Both branches build the same intent and differ only in the context
                        // passed. Request code 444 is the one onActivityResult checks before
                        // reloading.
                        if( orientation.equalsIgnoreCase("landscape")) {

                            Intent intent = ApiClient.buildVideoIntent(getActivity(), videos, position);
                            intent.putExtra("FromFav", "Yes");
                            intent.putExtra("Video", (Serializable) videos.get(position));
                            startActivityForResult(intent, 444);
                            activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                        } else if( orientation.equalsIgnoreCase("portrait")) {

                            Intent intent = ApiClient.buildVideoIntent(getContext(), videos, position);
                            intent.putExtra("FromFav", "Yes");
                            intent.putExtra("Video", (Serializable) videos.get(position));
                            startActivityForResult(intent, 444);
                            activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                        }
                    }
                }, new ItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // The item is removed from the list before notifyItemRemoved so the adapter sees
                // the new count. This only switches to the empty view; switching back to the grid
                // happens in loadFavorites.
                videos.remove(position);
                adapter.notifyItemRemoved(position);


                if (videos.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    public void setupRefresh(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Used for the first load and for every swipe; it resets page and reloads.
     */
    private void refresh(){
        page = 0;
        loadFavorites();
    }

    private void loadFavorites() {
        swipeRefresh.setRefreshing(true);

        // The store is read synchronously on the calling thread, and a null result is treated like
        // an empty one.
        List<Video> videoList = new FavoriteStore(activity).getVideos();

        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        if (videoList.size() !=  0) {


            // Copies into the existing list, then reverses it. Example: a store list [A, B, C]
            // ends up as [C, B, A], so position 0 shows C.
            videos.clear();
            for(int i=0; i < videoList.size(); i++ ){
                videos.add(videoList.get(i));
            }
            // newest favorites first
            Collections.reverse(videos);
            adapter.notifyDataSetChanged();

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // In this branch only the visibility changes; videos keeps whatever it held before.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // The load finishes synchronously, so the spinner is switched off at the end of the same
        // call.
        swipeRefresh.setRefreshing(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the player returns RESULT_OK with a data intent; a cancel leaves the
        // list as it is.
        if(requestCode == 444 && resultCode == Activity.RESULT_OK){
            if(data != null){
                loadFavorites();
            }
        }
    }
}
