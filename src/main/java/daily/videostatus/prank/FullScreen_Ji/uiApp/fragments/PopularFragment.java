/*
 * Shows a paged list of popular videos for the one orientation passed in through newInstance
 * arguments. After a 400 ms delay in onCreateView, it binds the views and then shows cached JSON
 * from PrefManager, or fetches the current page from the API when the cache is empty. Later pages
 * are appended as the user scrolls near the end of the list. The fields page and canLoadMore are
 * shared by fetchVideos, loadMore and the reset paths, which are swipe refresh, the retry button
 * and the UpDateBroadCast receiver; every reset clears the cache and restarts from page 1. Results
 * from the player screen come back through onActivityResult and refresh either one row's counters
 * or the whole list.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.model.VideoListModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends BaseFragment {

    /**
     * Compared case-insensitively with "landscape" and "portrait" to choose the cache key, the API
     * flag and how item clicks are handled.
     */
    String orientation;
    public PrefManager prefs;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout, loadingLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout loadMoreLayout,moveTopLayout;
    private VideoAdapter2 videoAdapter;
    private List<Video> videos;
    private LinearLayoutManager layoutManager;
    /**
     * Snapshots taken from the layout manager on each downward scroll to decide when to request
     * the next page.
     */
    private int visibleCount, totalCount, firstVisible;
    private Button tryAgainButton;
    /**
     * Next page to request; it starts at 1, advances only after a non-empty page arrives, and
     * every reset path sets it back to 1.
     */
    private Integer page = 1;
    private PeekAndPop peekAndPop;
    public String language = "0";
    public Handler handler;
    UpdateReceiver updateReceiver;
    private Integer offset = 0;
    /**
     * Cleared as soon as a load-more starts so further scroll events do not fire duplicate
     * requests; set true again only when a page returns with items, or by a reset path.
     */
    private boolean canLoadMore = true;
    private boolean dataLoaded = false;
    private Boolean initialized = false;
    /**
     * Set to the popular title when a landscape item is opened; onActivityResult compares against
     * it before applying returned counters.
     */
    String sourceTitle = "";

    /**
     * Stores the orientation in the arguments bundle, where initViews and the update receiver read
     * it back.
     */
    public static PopularFragment newInstance(String orientation) {
        PopularFragment frag = new PopularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orientation", orientation);
        frag.setArguments(bundle);
        return frag;
    }

    public PopularFragment() {
        // Created here so updateVideos and loadMore have a list to clear or append to before any
        // data arrives.
        videos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_pop_app, container, false);
        // Setup runs 400 ms after the view is returned, and fields such as recyclerView and
        // swipeRefresh stay null until this runnable has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                bindListeners();
                loadCachedData();
            }
        }, 400);
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opts into options-menu callbacks; onCreateOptionsMenu adds nothing and
        // onOptionsItemSelected returns false, leaving menu handling to others.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    private void bindListeners() {
        // Both swipe-to-refresh and the error screen's retry button discard the cache and reload
        // from page 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromStart();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadFromStart();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews() {
        prefs = new PrefManager(activity);
        orientation = getArguments().getString("orientation");
        // The language is read here and again on each update broadcast, and it is sent with every
        // API request.
        language = prefs.getString("LANGUAGE_DEFAULT");
        initialized = true;
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.mRelativeLayoutLoadMore);
        moveTopLayout = (RelativeLayout) rootView.findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        tryAgainButton = (Button) rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshPopularFragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lin_page_error);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.mlinLoadPopularFragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewPopularFragment);
        layoutManager = AppHelper.getLayoutManager(activity);
        peekAndPop = new PeekAndPop.Builder(activity).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();
        // Clicks open the player with request code 222; only the landscape branch adds a FROM
        // extra and records sourceTitle, which onActivityResult later checks.
        videoAdapter = new VideoAdapter2(videos, activity, peekAndPop, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                if (orientation.equalsIgnoreCase("landscape")) {
                    intent = ApiClient.buildVideoIntent(getActivity(), videos, position);
                    sourceTitle = getString(R.string.txt_popular);
                    intent.putExtra("FROM", sourceTitle);
                    startActivityForResult(intent, 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    intent = ApiClient.buildVideoIntent(getContext(), videos, position);
                    startActivityForResult(intent, 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.videoAdapter);
        recyclerView.setLayoutManager(this.layoutManager);
        // Loads the next page near the end of the list and toggles the scroll-to-top button
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading. For example, with 10 items, the first
                // visible at 4 and 6 on screen, 6 + 4 >= 10, so loadMore starts and canLoadMore
                // blocks repeats until it answers.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore && visibleCount + firstVisible >= totalCount) {
                        canLoadMore = false;
                        loadMore();
                    }
                }
                // The button shows once the first fully visible item is past index 3 and hides
                // only back at index 0, so positions 1 to 3 leave its state unchanged.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(slideUpAnim);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && moveTopLayout.getVisibility() == View.VISIBLE) {
                    moveTopLayout.startAnimation(slideDownAnim);
                    moveTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the loading state first, then either parses the stored JSON for this orientation or
     * fetches from the network when the stored string is empty; either path ends in updateVideos
     * or the error view.
     */
    public void loadCachedData() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(true);
        String str;
        if (orientation.equalsIgnoreCase("landscape")) {
            str = prefs.getString("homePopularDataLandscape");
            if (str.isEmpty()) {
                fetchVideos();
            } else if (!str.isEmpty())
                updateVideos(AppHelper.parseVideos(str));
        } else {
            if (orientation.equalsIgnoreCase("portrait")) {
                str = prefs.getString("homePopularDataPortrait");
                if (str.isEmpty()) {
                    fetchVideos();
                } else {
                    if (!str.isEmpty()) {
                        updateVideos(AppHelper.parseVideos(str));
                    }
                }
            }
        }
    }

    /**
     * Replaces the shown list with the given items. page advances only when items were given, so
     * after page 1 loads, the next loadMore asks for page 2. An empty argument leaves page and
     * dataLoaded unchanged but still shows the emptied list.
     */
    public void updateVideos(List<Video> videos) {
        swipeRefresh.setRefreshing(false);
        this.videos.clear();
        if (videos.size() != 0) {
            for (int i = 0; i < videos.size(); i++) {
                this.videos.add(videos.get(i));
            }
            page += 1;
            this.dataLoaded = true;
        }
        this.videoAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Like loadCachedData but skips the cache and always goes to the network; the update receiver
     * uses it after clearing the cache.
     */
    public void reloadVideos() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.swipeRefresh.setRefreshing(true);
        if (orientation.equalsIgnoreCase("landscape")) {
            fetchVideos();
        } else if (orientation.equalsIgnoreCase("portrait")) {
            fetchVideos();
        }
    }

    public void fetchVideos() {
        // Requests 10 items of the current page; the third argument is 0 for landscape and 1 for
        // portrait, sent with the saved language.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = null;
        if (orientation.equalsIgnoreCase("landscape")) {
            call = apiService.getVideos(this.page, 10, Integer.valueOf(0), language);
        } else {
            if (orientation.equalsIgnoreCase("portrait")) {
                call = apiService.getVideos(this.page, 10, Integer.valueOf(1), language);
            }
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    List<Video> videos = ResponseParser.parseVideos(response.body());
                    VideoListModel vm = new VideoListModel();
                    vm.setVideos(videos);
                    // The list is wrapped in VideoListModel before it is stored, in the form
                    // loadCachedData later hands to AppHelper.parseVideos.
                    String videosJson = new Gson().toJson(vm);
                    // The cache key comes from OrientationHelper's current orientation, which is
                    // read separately from this fragment's orientation argument.
                    if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                        prefs.putString("homePopularDataLandscape", videosJson);
                    } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                        prefs.putString("homePopularDataPortrait", videosJson);
                    }
                    updateVideos(videos);
                } else {
                    // An unsuccessful response, like the network failure below, swaps the list for
                    // the error view, whose button retries from page 1.
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable th) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the same query as fetchVideos but appends to the list instead of replacing it, and
     * never writes the cache, so the cache holds only the page stored by fetchVideos.
     */
    public void loadMore() {
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = null;
        if (orientation.equalsIgnoreCase("landscape")) {
            call = apiService.getVideos(this.page, 10, Integer.valueOf(0), language);
        } else {
            if (orientation.equalsIgnoreCase("portrait")) {
                call = apiService.getVideos(this.page, 10, Integer.valueOf(1), language);
            }
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    List<Video> videos = ResponseParser.parseVideos(response.body());
                    if (videos.size() != 0) {
                        List<Video> v = new ArrayList<>();
                        for (int i = 0; i < videos.size(); i++) {
                            v.add(videos.get(i));
                        }
                        // size holds the count before appending. With 10 shown and 10 received,
                        // the call gets 10 and 10.
                        int size = videoAdapter.getItemCount();
                        PopularFragment.this.videos.addAll(v);
                        videoAdapter.notifyItemRangeInserted(size, v.size());
                        page += 1;
                        canLoadMore = true;
                    } else {
                        // An empty page marks the end of the list; canLoadMore stays false until a
                        // reset path sets it again.
                        canLoadMore = false;
                    }
                    PopularFragment.this.loadMoreLayout.setVisibility(View.GONE);
                    return;
                }
                // An unsuccessful response leaves canLoadMore false as well, so no further page
                // loads until a reload.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable th) {
                // A failed request also leaves canLoadMore false and page unchanged.
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    // Applies the changes made on the player screen to the list
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Landscape updates the counters of a single row from the
        // "MODEl" and "position" extras. Portrait replaces the list with the "ArrayVideo" extra.
        // These extra keys must match the sender's spelling exactly.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            Video video;
            if (orientation.equalsIgnoreCase("landscape")) {
                // Applied only when the item was opened from this fragment's landscape click, per
                // sourceTitle, and the player set BACK_FRAGMENT.
                if (sourceTitle.equalsIgnoreCase(activity.getString(R.string.txt_popular)) && data.hasExtra("BACK_FRAGMENT")) {
                    videoAdapter.loadLikedVideos();
                    int position = data.getIntExtra("position", 0);
                    video = (Video) data.getSerializableExtra("MODEl");
                    // position indexes the current list, so it must still match the row that was
                    // opened when the player returns.
                    videos.get(position).setViews(video.getViews());
                    videos.get(position).setDownloads(video.getDownloads());
                    videos.get(position).setShare(video.getShare());
                    videos.get(position).setLikes(video.getLikes());
                    videoAdapter.notifyItemChanged(position);
                }
            } else if (orientation.equalsIgnoreCase("portrait")) {
                // The returned list replaces the field itself, so later clears in updateVideos and
                // appends in loadMore act on this new list, which is also handed to the adapter.
                videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                videoAdapter.loadLikedVideos();
                videoAdapter.setVideos(videos);
            }
        }
    }

    /**
     * Clears both orientation caches, so loadCachedData finds an empty string and fetches page 1
     * from the network.
     */
    private void reloadFromStart() {
        page = 1;
        canLoadMore = true;
        offset = 0;
        prefs.putString("homePopularDataLandscape", "");
        prefs.putString("homePopularDataPortrait", "");
        loadCachedData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReceiver = new PopularFragment.UpdateReceiver();
        // A new receiver is created on every call, so this registration must stay paired
        // one-to-one with the unregister in onPause().
        getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCast"));
    }
    public class UpdateReceiver extends BroadcastReceiver {
        public UpdateReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A new Handler is stored on each broadcast; the zero delay posts the reload to run
            // after onReceive returns, not inside it.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only broadcasts carrying an UpDateBroadCast extra trigger the reset, which
                    // rereads orientation and language, clears both caches and refetches page 1
                    // through reloadVideos.
                    if (intent.hasExtra("UpDateBroadCast")) {
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");
                        page = 1;
                        canLoadMore = true;
                        offset = 0;
                        prefs.putString("homePopularDataLandscape", "");
                        prefs.putString("homePopularDataPortrait", "");
                        reloadVideos();
                    }
                }
            }, 0);
        }
    }
}
