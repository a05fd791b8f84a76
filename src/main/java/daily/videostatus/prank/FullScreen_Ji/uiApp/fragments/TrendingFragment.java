/*
 * Shows a paged, staggered grid of the latest videos together with a category list, filtered by an
 * orientation argument and a language read from preferences. After a 400 ms delayed start it
 * builds the views, loads categories and the first page, then wires swipe and retry to reset().
 * Each first load comes from a JSON cache in PrefManager when one exists; otherwise it goes to the
 * API through Retrofit, and successful responses are written back to that cache. Scrolling down to
 * the end calls loadMoreVideos, which appends the next page; the page counter advances after each
 * non-empty page, and canLoadMore keeps paging requests from overlapping. A broadcast receiver,
 * live between onResume and onPause, clears the caches and refetches everything.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;


import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.CategoryHomeListModel;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.model.VideoListModel;
import daily.videostatus.prank.FullScreen_Ji.uiApp.PortraitsVideoAct;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends BaseFragment{

    private View rootView;
    private RecyclerView recyclerView;
    private VideoAdapter2 adapter;
    private StaggeredGridLayoutManager layoutManager;

    /**
     * Holds the next page number to request. reset and the receiver set it to 1, and showVideos
     * and loadMoreVideos add one after each non-empty page.
     */
    private Integer page = 1;
    String fromTag = "";
    private Integer offset = 0;
    /**
     * Sent with every video request. It is read from the "LANGUAGE_DEFAULT" preference in
     * initViews and again when an update broadcast arrives.
     */
    public String language = "0";
    private boolean hasData = false;
    private Boolean loaded = true;
    /**
     * Cleared just before a load-more request starts. It is set true again only after a non-empty
     * page arrives, or by reset or the receiver.
     */
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private Button retryButton;
    /**
     * Points at the most recently created view of this fragment; it is assigned in onCreateView.
     */
    public static TrendingFragment instance;
    /**
     * This list is handed to the adapter in initViews. The portrait branch of onActivityResult
     * replaces it with the list returned by the player and passes the new list to the adapter
     * through setVideos.
     */
    public List<Video> videos = new ArrayList<>();
    private PeekAndPop popup;
    /**
     * Refreshed on each downward scroll and used for the end-of-list test in onScrolled.
     */
    private int firstVisible,visibleCount,totalItems;
    private RelativeLayout moveTopButton,loadMoreView;
    String orientation;
    public PrefManager prefs;

    public static TrendingFragment newInstance(String orientation) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle args = new Bundle();
            args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_trending_app, container, false);
        instance = this;
        // initViews must run first, because it sets prefs, orientation, the views and the adapter
        // that the load calls and setListeners use.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                        loadCategories();
                        loadLatestVideos();
                        setListeners();
                    }
                }, 400);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume creates and registers a new
        // receiver.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new UpdateReceiver();
        // Listens for the "UpDateBroadCast" action; onReceive also requires an extra of the same
        // name before it acts.
        getActivity().registerReceiver(receiver, new IntentFilter("UpDateBroadCast"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Clears the list, counters and all three cache keys, so the two load calls that follow find
     * empty caches and go to the network.
     */
    private void reset() {

        videos.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        page = 1;
        canLoadMore = true;

        prefs.putString("homeCategory", "");
        prefs.putString("homeLatestDataLandscape", "");
        prefs.putString("homeLatestDataPortrait", "");


        loadCategories();
        loadLatestVideos();
    }



    private void setListeners() {

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        reset();
                    }
                }
        );

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    /**
     * Called with the newly shown or appended videos after each load; its body is empty here.
     */
    public void onVideosLoaded(List<Video> videos) {
    }

    private void initViews() {


        prefs = new PrefManager(activity);

        // Read here rather than in onCreateView, so it must be set before loadLatestVideos or
        // fetchVideos compares it.
        orientation = getArguments().getString("orientation");
        language = prefs.getString("LANGUAGE_DEFAULT");

        loadMoreView = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayoutLoadMore);
        retryButton = (Button) rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lin_page_error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_fragment);
        layoutManager = AppHelper.getStaggeredLayoutManager(activity);


        moveTopButton = (RelativeLayout) rootView.findViewById(R.id.mRelMoveTop);
        moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        popup = new PeekAndPop.Builder(activity).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();

        // Landscape taps store a tag in fromTag and send it as "FROM"; onActivityResult compares
        // against that tag. Portrait taps send no tag. Both use request code 111.
        adapter = new VideoAdapter2(videos, activity, popup, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                if( orientation.equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.buildVideoIntent(getActivity(), videos, position);
                    fromTag = getString(R.string.txt_trending_status);
                    intent.putExtra("FROM", fromTag);
                    startActivityForResult(intent, 111);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if( orientation.equalsIgnoreCase("portrait")){
                    Intent i = ApiClient.buildVideoIntent(getContext(), videos, position);
                    startActivityForResult(i, 111);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start paging. findFirstVisibleItemPositions returns
                // one position per span, and index 0 is the first span. Example: 6 children, first
                // visible 14, 20 items gives 6 + 14 = 20 >= 20, so the next page loads.
                if (dy > 0) {

                    visibleCount = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPositions((int[]) null)[0];

                    // Load the next page once the end of the list is reached
                    if (canLoadMore) {
                        if (visibleCount + firstVisible >= totalItems) {
                            // Cleared before the request so that the scroll events that keep
                            // arriving cannot start a second load for the same page.
                            canLoadMore = false;
                            loadMoreVideos();
                        }
                    }
                }

                // Shown once the first visible position passes 3 and hidden only at 0, so
                // positions 1 to 3 leave the button as it is. The visibility checks stop the
                // animation from restarting on every scroll event.
                if (layoutManager.findFirstVisibleItemPositions((int[]) null)[0] > 3) {
                    if(moveTopButton.getVisibility() != View.VISIBLE) {
                        moveTopButton.setVisibility(View.VISIBLE);
                        moveTopButton.startAnimation(slideUpAnim);
                    }
                }
                else if (layoutManager.findFirstVisibleItemPositions((int[]) null)[0] ==  0) {
                    if(moveTopButton.getVisibility() == View.VISIBLE) {
                        moveTopButton.startAnimation(slideDownAnim);
                        moveTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Hides the grid and the error view and starts the spinner. It uses the "homeCategory" cache
     * when it is non-empty; otherwise it fetches from the network.
     */
    public void loadCategories() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        String savedata = prefs.getString("homeCategory");

        if (savedata.isEmpty()) {
            fetchCategories();
        } else if (!savedata.isEmpty()) {
            List<Category> categories = AppHelper.categoriesFromJson(savedata);
            showCategories(categories);
        }
    }

    /**
     * Same as loadCategories but always skips the cache; the receiver uses it after clearing the
     * caches.
     */
    public void refreshCategories() {

        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        fetchCategories();
    }

    /**
     * Stops the spinner and copies the categories into a new list for the adapter.
     */
    public void showCategories(List<Category> categories) {

        // Copies into a new list for the adapter and stops the spinner, whether the categories
        // came from the cache or the network.
        List<Category> data = new ArrayList<>();
        swipeRefresh.setRefreshing(false);

        for (int i = 0; i < categories.size(); i++) {
            data.add(categories.get(i));
        }
        adapter.setCategories(data);
    }



    public void fetchCategories() {


        ApiClient.getClient().create(ApiService.class).getHomeCategories().enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A response the parser marks as unsuccessful shows the error view in place of the
                // grid.
                if (!ResponseParser.parse(response.body()).isSuccess()) {

                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                } else {

                    // size() counts the top-level members of the JSON object. An empty object only
                    // stops the spinner and leaves the adapter's categories untouched.
                    if (response.body().size() != 0) {

                        List<Category> categories = ResponseParser.parseCategories(response.body());

                        CategoryHomeListModel categoryedHomeList = new CategoryHomeListModel();
                        categoryedHomeList.setCategoryList(categories);

                        // Wrapped in CategoryHomeListModel before being serialized, in the form
                        // that AppHelper.categoriesFromJson reads back in loadCategories.
                        prefs.putString("homeCategory", new Gson().toJson(categoryedHomeList));
                        showCategories(categories);
                        swipeRefresh.setRefreshing(false);

                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Picks the cache key for the current orientation. A non-empty cache is parsed and shown
     * without any network call.
     */
    public void loadLatestVideos() {
        swipeRefresh.setRefreshing(true);

        if(orientation.equalsIgnoreCase("landscape")){

            String savedata = prefs.getString("homeLatestDataLandscape");

            if (savedata.isEmpty()) {
                fetchVideos();
            } else if (!savedata.isEmpty()) {
                List<Video> videoList = AppHelper.parseVideos(savedata);
                showVideos(videoList);
            }

        } else if(orientation.equalsIgnoreCase("portrait")){

            String savedata = prefs.getString("homeLatestDataPortrait");

            if (savedata.isEmpty()) {
                fetchVideos();
            } else if (!savedata.isEmpty()) {
                List<Video> videoList = AppHelper.parseVideos(savedata);
                showVideos(videoList);
            }
        }
    }

    /**
     * Both branches call fetchVideos, which picks the orientation code itself; the cache is never
     * read here.
     */
    public void refreshVideos() {
        swipeRefresh.setRefreshing(true);

        if(orientation.equalsIgnoreCase("landscape")){
            fetchVideos();
        } else if(orientation.equalsIgnoreCase("portrait")){
            fetchVideos();
        }
    }

    /**
     * Replaces the list contents and advances page. Example: after reset page is 1; showing the
     * first page, whether from the cache or the network, moves it to 2, which is the page
     * loadMoreVideos asks for next.
     */
    public void showVideos(List<Video> videoList) {

        swipeRefresh.setRefreshing(false);
        videos.clear();

        if (videoList.size() != 0) {

            offset = 0;

            for (int i = 0; i < videoList.size(); i++) {
                videos.add(videoList.get(i));
            }

            onVideosLoaded(videos);

            adapter.notifyDataSetChanged();
            page = page + 1;
            hasData = true;
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

        } else {
            // An empty list shows the error view even though the request succeeded.
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests 10 videos for the current page, so a cached first page and a fresh one both leave
     * page pointing past them.
     */
    public void fetchVideos() {

        Call<JsonObject> call = null;

        ApiService api = ApiClient.getClient().create(ApiService.class);

        // third argument: 0 = landscape, 1 = portrait
        if(orientation.equalsIgnoreCase("landscape")){

            call = api.getLatestVideos(page, 10, 0, language);

        } else if(orientation.equalsIgnoreCase("portrait")){

            call = api.getLatestVideos(page, 10, 1, language);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {
                    List<Video> videoList = ResponseParser.parseVideos(response.body());

                    if (videoList.size() != 0) {

                        VideoListModel videoChunk = new VideoListModel();
                        videoChunk.setVideos(videoList);

                        String videoData = new Gson().toJson(videoChunk);

                        // The cache key is chosen from OrientationHelper's current orientation,
                        // not from this fragment's orientation field.
                        if(OrientationHelper.getOrientation().equalsIgnoreCase("landscape")){
                            prefs.putString("homeLatestDataLandscape", videoData);
                        } else if(OrientationHelper.getOrientation().equalsIgnoreCase("portrait")){
                            prefs.putString("homeLatestDataPortrait", videoData);
                        }

                        showVideos(videoList);
                    }

                    // On any successful response the grid is shown and the spinner stopped,
                    // including when the page came back empty and nothing was shown.
                    recyclerView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                } else {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the reply from the player started with request code 111, and only when it
        // returns RESULT_OK with data.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if( orientation.equalsIgnoreCase("landscape")) {

                    // fromTag is set only by landscape clicks, so this check passes only after a
                    // landscape item was opened from this fragment.
                    if (fromTag.equalsIgnoreCase(activity.getString(R.string.txt_trending_status))) {

                        if (data.hasExtra("BACK_FRAGMENT")) {

                            adapter.loadLikedVideos();

                            // position defaults to 0. The view, download, share and like counts
                            // from the returned "MODEl" extra are copied onto that item, and only
                            // that item is redrawn.
                            int position = data.getIntExtra("position", 0);

                            Video video = (Video) data.getSerializableExtra("MODEl");

                            videos.get(position).setViews(video.getViews());
                            videos.get(position).setDownloads(video.getDownloads());
                            videos.get(position).setShare(video.getShare());
                            videos.get(position).setLikes(video.getLikes());

                            adapter.notifyItemChanged(position);
                        }
                    }
                }else if( orientation.equalsIgnoreCase("portrait")){

                    // The whole list is replaced with the one the player returned under
                    // "ArrayVideo", and the adapter is given the new reference.
                    videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                    adapter.loadLikedVideos();

                    adapter.setVideos(videos);

                }
            }
        }
    }

    /**
     * Asks for the current page and appends it. The loading footer is hidden again on every
     * outcome.
     */
    public void loadMoreVideos() {
        loadMoreView.setVisibility(View.VISIBLE);

        Call<JsonObject> call = null;

        ApiService api = ApiClient.getClient().create(ApiService.class);

        if(orientation.equalsIgnoreCase("landscape")){

            call = api.getLatestVideos(page, 10, 0, language);

        } else if(orientation.equalsIgnoreCase("portrait")){

            call = api.getLatestVideos(page, 10, 1, language);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (ResponseParser.parse(response.body()).isSuccess()) {

                    List<Video> videoList = ResponseParser.parseVideos(response.body());

                    List<Video> data = new ArrayList<>();

                    if (videoList.size() != 0) {

                        offset = 0;

                        for (int i = 0; i < videoList.size(); i++) {
                            data.add(videoList.get(i));
                        }

                        // The old size is taken before appending so the insert notification starts
                        // at the old end and counts the added items. Example: 10 items plus 10 new
                        // gives curSize 10 and 10 inserted.
                        int curSize = videos.size();
                        videos.addAll(data);
                        onVideosLoaded(data);
                        adapter.notifyItemRangeInserted(curSize, data.size());

                        Log.d("scroll _mPage-> ", "" + String.valueOf(page));
                        page = page + 1;
                        canLoadMore = true;
                         // Tells the open portrait player which range was added, from the old size
                         // to the new size.
                         if (PortraitsVideoAct.instance != null) {
                            PortraitsVideoAct.instance.refreshVideos(curSize,videos.size());
                        }

                    } else {
                        // An empty page leaves paging off until reset or an update broadcast sets
                        // canLoadMore again.
                        canLoadMore = false;
                    }

                    loadMoreView.setVisibility(View.GONE);

                } else {
                    loadMoreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadMoreView.setVisibility(View.GONE);
            }
        });
    }

    public Handler handler;
    UpdateReceiver receiver;

    /**
     * Repeats what reset does, then calls the refresh methods that skip the cache. The work is
     * posted with zero delay to the looper of the thread that runs onReceive.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(intent.hasExtra("UpDateBroadCast")) {

                        // Orientation and language are read again so that the refetch uses current
                        // values.
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");

                        videos.clear();
                        adapter.notifyDataSetChanged();

                        offset = 0;
                        page = 1;
                        canLoadMore = true;

                        prefs.putString("homeCategory", "");
                        prefs.putString("homeLatestDataLandscape", "");
                        prefs.putString("homeLatestDataPortrait", "");


                        refreshCategories();
                        refreshVideos();

                    }
                }
            }, 0);

        }
    }

}
