/*
 * Shows a paged list of videos fetched from a server for one query string, where the "SearchFrom"
 * extra picks a search, language or category endpoint. onCreate reads the extras and preferences,
 * builds the views, starts the first loadVideos and then attaches pull-to-refresh. loadVideos
 * replaces the list with a page, and the scroll listener calls loadNextPage to append further
 * pages, with canLoadMore gating one next-page request at a time. The fields pageNumber,
 * canLoadMore, sortType and videos are shared by all loaders; the sort menu, retry button and
 * refresh reset pageNumber to 1 before reloading. Tapping a video opens a player with request code
 * 501, and onActivityResult merges what it returns back into the list.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.peekandpop.shalskar.peekandpop.PeekAndPop;
import com.google.gson.JsonObject;

import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.MyTextView;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindVAct extends BaseAct {
    private LinearLayout errorLayout;
    private Button tryAgainButton;
    private RelativeLayout loadMoreLayout, moveToTopLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoAdapter2 adapter;
    private PrefManager preferenceHelper;
    private PeekAndPop popUp;
    private String searchQuery;
    /**
     * Next page to request; it starts at 1 and grows by one after each non-empty page. For
     * example, after the first load of 10 items it is 2, so the next scroll asks for page 2.
     */
    private Integer pageNumber = 1;
    private Integer offset = 0;
    /**
     * Overwritten in onCreate from the "LANGUAGE_DEFAULT" preference; it is sent with search and
     * category requests but not with language requests.
     */
    private String language = "0";
    private Boolean hasLoaded = false;
    private Boolean firstLoad = true;
    /**
     * Set false as soon as a next-page request starts, and set true again only by a non-empty page
     * or by a retry, sort or refresh reset. It stays false after an empty or failed page.
     */
    private boolean canLoadMore = true;
    /**
     * Filled in by the scroll listener on each downward scroll to test whether the end of the list
     * is on screen.
     */
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    /**
     * The same list instance is handed to the adapter, so the loaders change it in place and then
     * notify the adapter. The portrait branch of onActivityResult swaps in a new list and passes
     * it to the adapter again.
     */
    private List<Video> videos = new ArrayList<>();
    MyTextView shortByText;
    LinearLayout shortingLayout;
    /**
     * 1 is descending (the default), 2 ascending and 3 most viewed, as set from the sort menu.
     */
    int sortType = 1;
    private ImageView emptyImageView;

    /**
     * searchFrom must be "Search", "Language" or "Category" (compared ignoring case) to pick an
     * endpoint in both loaders.
     */
    String title,searchFrom;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.act_find);
        // The extras "query", "title" and "SearchFrom" are expected here, since the loaders use
        // searchQuery and searchFrom directly.
        Bundle bundle = getIntent().getExtras();
        searchQuery = bundle.getString("query");
        title = bundle.getString("title");
        searchFrom = bundle.getString("SearchFrom");
        preferenceHelper = new PrefManager(getApplicationContext());
        // Language must be read before the first load, which sends it with the request.
        language = preferenceHelper.getString("LANGUAGE_DEFAULT");
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);
        // Views must be bound before loadVideos, because loadVideos changes the visibility of the
        // empty image, error layout and list right away.
        initViews();
        loadVideos(sortType);
        // The refresh listener is attached after the first load has been started.
        setupRefresh();


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same exit animation pair that the toolbar home button uses.
        overridePendingTransition(R.anim.fun_app_b_enter,R.anim.fun_app_b_exit_fun_app);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow calls super.onBackPressed directly, so it skips this class's override
            // and sets the transition itself.
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter,R.anim.fun_app_b_exit_fun_app);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initViews()
    {
        emptyImageView = findViewById(R.id.mImageViewEmptyFavorite);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        tryAgainButton = findViewById(R.id.btn_try_again);
        swipeRefreshLayout = findViewById(R.id._mSwipeAndRefresh);
        errorLayout = findViewById(R.id.lin_page_error);
        recyclerView = findViewById(R.id.mRecyclerView);
        moveToTopLayout = findViewById(R.id.mRelMoveTop);
        // Scrolls smoothly back to the first item; the scroll listener decides when this button is
        // shown.
        moveToTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        layoutManager = AppHelper.getLayoutManager(this);

        shortingLayout = findViewById(R.id.mLinShorting);
        shortByText = findViewById(R.id._mTvShortBy);

        // The list is named as the parent whose touch events are held back while a peek preview is
        // open.
        popUp = new PeekAndPop.Builder(this).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();


        // The adapter is built on the shared videos list, and the click listener sends the whole
        // list plus the tapped position to the player.
        adapter = new VideoAdapter2(videos, this, popUp, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both orientations start the player for request code 501 with the search label as
                // "FROM". Only the landscape branch also stores that label in backFragmentTag,
                // which onActivityResult checks before merging counters.
                if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.buildVideoIntent(FindVAct.this, videos, position);
                    backFragmentTag = getString(R.string.txt_search);
                    intent.putExtra("FROM", backFragmentTag);
                    startActivityForResult(intent, 501);
                    overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
                } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.buildVideoIntent(FindVAct.this, videos, position);
                    intent.putExtra("FROM", getString(R.string.txt_search));
                    startActivityForResult(intent, 501);
                    overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
                }
            }
        });

        // The adapter and layout manager are attached after the adapter exists.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // load the next page once the end of the list is reached
                if (dy > 0) {
                    // Example: 5 children on screen, first visible index 5, 10 items in total
                    // gives 5 + 5 >= 10, so the next page is requested. This check runs only on
                    // downward scrolls.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared before the request so that later scroll events cannot start
                            // a second request for the same page.
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }

                // The button appears once the first fully visible index is above 3 and hides only
                // at index 0. For indices 1 to 3 it keeps its current state. enterAnim and
                // exitAnim come from the base activity.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveToTopLayout.getVisibility() != View.VISIBLE) {
                        moveToTopLayout.setVisibility(View.VISIBLE);
                        moveToTopLayout.startAnimation(enterAnim);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveToTopLayout.getVisibility() == View.VISIBLE) {
                        moveToTopLayout.startAnimation(exitAnim);
                        moveToTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads from page 1 and re-enables paging. The list is not cleared here;
                // loadVideos replaces it on success.
                pageNumber = 1;
                canLoadMore = true;
                loadVideos(sortType);
            }
        });
        // Tapping the sort bar opens the sort menu anchored to it.
        shortingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

    }

    /**
     * Builds the sort menu from menu_filter and matches the chosen item by its title text. The
     * titles must equal "Descending", "Ascending" or "Most Viewed" exactly (case-sensitive) to
     * change sortType. Any other title reloads with the current sortType.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label shows the chosen title before the reload starts.
                shortByText.setText(item.getTitle().toString());
                // Reset before the switch so that every choice reloads from page 1 with paging
                // re-enabled.
                pageNumber = 1;
                canLoadMore = true;
                switch (item.getTitle().toString()) {
                    case "Descending":
                        sortType = 1;
                        loadVideos(sortType);
                        return true;
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        return true;
                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        return true;
                    default:
                        loadVideos(sortType);
                        return true;
                }
            }
        });
        popup.show();
    }

    public void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and resets the paging state, then reloads page 1 with the
                // current sort.
                videos.clear();
                pageNumber = 1;
                offset = 0;
                canLoadMore = true;
                loadVideos(sortType);
            }
        });
    }

    public void loadNextPage() {
        // Shows the footer spinner; each callback of the request below hides it again.
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiService API = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = null;

        // The endpoint depends on orientation and searchFrom, with a page size of 10 and the
        // current sortType. Landscape passes 0 and portrait passes 1 in the same argument
        // position. The language endpoint takes no language argument.
        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            if(searchFrom.equalsIgnoreCase("Search")) {
                call = API.searchVideos(pageNumber, 10, searchQuery, language, 0, sortType);
            }else if(searchFrom.equalsIgnoreCase("Language")) {
                call = API.getVideosByLanguage(pageNumber, 10, searchQuery, 0, sortType);
            }else if(searchFrom.equalsIgnoreCase("Category")) {
                call = API.getVideosByCategory(pageNumber, 10, searchQuery, language, 0, sortType);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The parsed body must report success before any videos are read.
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body());
                        if (videoList.size() != 0) {
                            Collection<Video> collection = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                collection.add(videoList.get(i));
                            }
                            // p is the count before appending, so the insert notice covers exactly
                            // the new rows. Example: with 10 shown and 10 arriving, rows 10 to 19
                            // are inserted and pageNumber goes from 2 to 3.
                            int p = adapter.getItemCount();
                            videos.addAll(collection);
                            adapter.notifyItemRangeInserted(p, collection.size());
                            pageNumber = pageNumber + 1;
                            canLoadMore = true;
                        } else {
                            // An empty page ends paging until a reset sets canLoadMore again.
                            canLoadMore = false;
                        }
                        loadMoreLayout.setVisibility(View.GONE);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                    }

                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // On network failure only the footer is hidden, and canLoadMore stays false.
                    loadMoreLayout.setVisibility(View.GONE);
                }
            });
        } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
            // Portrait mirrors the landscape branch, passing 1 instead of 0.
            if(searchFrom.equalsIgnoreCase("Search")) {
                call = API.searchVideos(pageNumber, 10, searchQuery, language, 1, sortType);
            }else if(searchFrom.equalsIgnoreCase("Language")) {
                call = API.getVideosByLanguage(pageNumber, 10, searchQuery, 1, sortType);
            }else if(searchFrom.equalsIgnoreCase("Category")) {
                call = API.getVideosByCategory(pageNumber, 10, searchQuery, language, 1, sortType);
            }


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        // Same append logic as in landscape: new rows go after the current count,
                        // and the page advances only when rows arrived.
                        List<Video> videoList = ResponseParser.parseVideos(response.body());
                        if (videoList.size() != 0) {
                            Collection<Video> collection = new ArrayList<>();
                            for (int i = 0; i < videoList.size(); i++) {
                                collection.add(videoList.get(i));
                            }
                            int p = adapter.getItemCount();
                            videos.addAll(collection);
                            adapter.notifyItemRangeInserted(p, collection.size());
                            pageNumber = pageNumber + 1;
                            canLoadMore = true;
                        } else {
                            canLoadMore = false;
                        }
                        loadMoreLayout.setVisibility(View.GONE);
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // As in landscape, a failure only hides the footer.
                    loadMoreLayout.setVisibility(View.GONE);
                }
            });
        }

    }
    /**
     * Loads the first page for the given sort; callers pass sortType. It hides the list, empty
     * image and error layout and shows the refresh spinner until a callback runs.
     */
    public void loadVideos(int sort)
    {
        emptyImageView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        ApiService API = ApiClient.getClient().create(ApiService.class);
        Call<JsonObject> call = null;
        // Endpoint selection matches loadNextPage, but uses the sort argument and the current
        // pageNumber. Callers reset pageNumber to 1 first, except onCreate, where it is still 1.
        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            if(searchFrom.equalsIgnoreCase("Search")) {
                call = API.searchVideos(pageNumber, 10, searchQuery, language, 0, sort);
            }else if(searchFrom.equalsIgnoreCase("Language")) {
                call = API.getVideosByLanguage(pageNumber, 10, searchQuery, 0, sort);
            }else if(searchFrom.equalsIgnoreCase("Category")) {
                call = API.getVideosByCategory(pageNumber, 10, searchQuery, language, 0, sort);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The refresh spinner is stopped in both callbacks before the result is shown.
                    swipeRefreshLayout.setRefreshing(false);
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body());
                        // A non-empty page replaces the list in place with a full data-set notice,
                        // since the whole content changed. pageNumber then moves to 2 so the first
                        // scroll to the end fetches page 2.
                        if (videoList.size() != 0) {
                            videos.clear();
                            for (int i = 0; i < videoList.size(); i++) {
                                videos.add(videoList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            pageNumber = pageNumber + 1;
                            // Records that at least one page has been shown.
                            hasLoaded = true;
                            emptyImageView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                        } else {
                            // An empty result shows the empty image and hides the list; the list
                            // contents are left as they were.
                            emptyImageView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An unsuccessful response shows the error layout with its retry button,
                        // and also hides the load-more footer.
                        loadMoreLayout.setVisibility(View.GONE);
                        emptyImageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure shows the error layout like an unsuccessful response, but
                    // does not touch the footer.
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);

                }
            });
        } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
            // The portrait first-page request passes 1 in the position where landscape passes 0.
            if(searchFrom.equalsIgnoreCase("Search")) {
                call = API.searchVideos(pageNumber, 10, searchQuery, language, 1, sort);
            }else if(searchFrom.equalsIgnoreCase("Language")) {
                call = API.getVideosByLanguage(pageNumber, 10, searchQuery, 1, sort);
            }else if(searchFrom.equalsIgnoreCase("Category")) {
                call = API.getVideosByCategory(pageNumber, 10, searchQuery, language, 1, sort);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The portrait result handling is the same as the landscape branch above.
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        List<Video> videoList = ResponseParser.parseVideos(response.body());
                        if (videoList.size() != 0) {
                            videos.clear();
                            for (int i = 0; i < videoList.size(); i++) {
                                videos.add(videoList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            pageNumber = pageNumber + 1;
                            hasLoaded = true;
                            emptyImageView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                        } else {
                            emptyImageView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        loadMoreLayout.setVisibility(View.GONE);
                        emptyImageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // The portrait failure handling is the same as in landscape.
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Stays empty until a landscape tap stores the search label; the landscape branch of
     * onActivityResult merges counters only when it is non-empty.
     */
    String backFragmentTag ="";

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only player results for request code 501 with RESULT_OK and a data intent are handled.
        if (requestCode == 501 && resultCode == RESULT_OK) {
            if (data != null) {
                // In landscape the liked set is reloaded in the adapter. The item at "position"
                // (default 0) then takes its view, download, share and like counts from the
                // returned "MODEl" video, and only that row is redrawn.
                if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                    if (!backFragmentTag.isEmpty()) {
                        if (data.hasExtra("BACK_FRAGMENT")) {
                            adapter.loadLikedVideos();
                            final int curPos = data.getIntExtra("position", 0);
                            Video video = (Video) data.getSerializableExtra("MODEl");
                            videos.get(curPos).setViews(video.getViews());
                            videos.get(curPos).setDownloads(video.getDownloads());
                videos.get(curPos).setShare(video.getShare());
                videos.get(curPos).setLikes(video.getLikes());
                adapter.notifyItemChanged(curPos);
                        }
                    }
                } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                    // In portrait the whole list is replaced by the returned "ArrayVideo" list,
                    // using an unchecked cast (hence the suppression). It is handed to the adapter
                    // so both share the same list again, and later pages append to it.
                    videos  = (List<Video>) data.getSerializableExtra("ArrayVideo");

                    adapter.loadLikedVideos();

                    adapter.setVideos(videos);
                }
            }
        }
    }


}
