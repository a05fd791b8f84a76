/*
 * Shows the watch history as a paged list, read from a JSON string stored in preferences under a
 * key chosen by the current orientation setting. setupViews parses and reverses that history into
 * allVideos, then showVideos copies the first page into videoList, which the adapter displays.
 * Scrolling to the bottom calls loadNextPage to append the next slice of ten. pageNumber and
 * canLoadMore carry the paging position between these calls, and reload resets them. Tapping an
 * item opens the player with request code 888, and onActivityResult merges what the player returns
 * back into the list.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import daily.videostatus.prank.FullScreen_Ji.adapter.VideoAdapter2;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LastViewVideoAct extends BaseAct {

    /**
     * Backs the adapter and holds only the pages shown so far; allVideos holds the whole parsed
     * history that pages are copied from.
     */
    private List<Video> videoList = new ArrayList<>();
    VideoAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    private int visibleItemCount, firstVisibleItem, totalItemCount;
    private PeekAndPop peekAndPop;

    private RecyclerView recyclerView;
    private RelativeLayout moveTopLayout, loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout, popularLoadLayout;
    public List<Video> allVideos = new ArrayList<>();
    /**
     * The 1-based page that loadNextPage copies next; showVideos leaves it at 2 once it has shown
     * a full first page.
     */
    private Integer pageNumber = 1;
    private Integer loadedCount = 0;
    private Boolean hasMore = true;
    /**
     * Guards the scroll listener so that one bottom-reached event starts only one page load; it
     * stays false once allVideos is exhausted.
     */
    private boolean canLoadMore = true;
    private Integer pageSize = 10;
    private PrefManager prefs;
    /**
     * Set only on the landscape click path and checked in onActivityResult, so landscape results
     * are merged only for items opened from this screen.
     */
    String fromScreen = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.act_watch_view_video);
        prefs = new PrefManager(getApplicationContext());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id._mToolbar);
        mToolbar.setTitle(getString(R.string.action_watch_history));

        setupViews();
    }

    /**
     * Finds the views, builds a new adapter over videoList and loads the history, then wires up
     * scrolling, move-to-top and pull-to-refresh. reload calls it again, so each refresh repeats
     * all of these steps.
     */
    private void setupViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_watch_history);
        errorLayout = (LinearLayout) findViewById(R.id.lin_page_error);
        layoutManager = AppHelper.getLayoutManager(LastViewVideoAct.this);
        popularLoadLayout = (LinearLayout) findViewById(R.id.mlinLoadPopularFragment);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutLoadMore);
        // Shown while the history loads; each branch below hides it, but it stays visible if the
        // orientation string matches neither value.
        popularLoadLayout.setVisibility(View.VISIBLE);
        moveTopLayout = (RelativeLayout) findViewById(R.id.mRelMoveTop);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshPopularFragment);

        peekAndPop = new PeekAndPop.Builder(LastViewVideoAct.this).parentViewGroupToDisallowTouchEvents(recyclerView).peekLayout(R.layout.app_pop_view).build();

        adapter = new VideoAdapter2(videoList, LastViewVideoAct.this, peekAndPop, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both branches start the player with the same intent and request code; only
                // landscape adds the FROM extra that onActivityResult depends on.
                if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.buildVideoIntent(LastViewVideoAct.this, videoList, position);
                    fromScreen = getString(R.string.action_watch_history);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.buildVideoIntent(LastViewVideoAct.this, videoList, position);
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

                }

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            // Each orientation keeps its own history under its own key, so switching orientation
            // shows a different list.
            String json = prefs.getString("LandscapeWatchHistory");
            // An empty stored string means no history yet, so the error layout takes the list's
            // place.
            if (json.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                popularLoadLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            } else if (!json.isEmpty()) {
                List<Video> history = AppHelper.parseVideos(json);
                // A null parse result is shown the same way as an empty history.
                if (history != null) {
                    // Reversed so the last stored entry appears at the top.
                    Collections.reverse(history);
                    this.allVideos = history;
                    showVideos();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    popularLoadLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {

            String json = prefs.getString("PortraitWatchHistory");
            if (json.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                popularLoadLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            } else if (!json.isEmpty()) {
                List<Video> history = AppHelper.parseVideos(json);
                if (history != null) {
                    Collections.reverse(history);
                    this.allVideos = history;
                    showVideos();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    popularLoadLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end. For example, with 10 items loaded, 5
                // visible children and the first visible at 5, 5 + 5 >= 10 triggers a load.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) //set true by default, false if all videos are loaded
                        if ((visibleItemCount + firstVisibleItem >= totalItemCount)) {
                            // Cleared before loading so further scroll events during the load do
                            // not request the same page again; loadNextPage sets it again when
                            // more remain.
                            canLoadMore = false;
                            loadNextPage();
                        }
                }

                // for move top layout when user need to go up easily
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(enterAnim);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(exitAnim);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Resets the paging state and rebuilds everything, reparsing the stored history from the
     * start.
     */
    private void reload() {
        pageNumber = 1;
        canLoadMore = true;
        loadedCount = 0;
        setupViews();
    }


    /**
     * Appends the slice from pageSize * (pageNumber - 1) up to pageSize * pageNumber, stopping
     * early at the end of allVideos. With 25 videos and pageNumber 2 it adds items 10 to 19 and
     * moves to page 3. The next call has an end of 30, which is not below 25, so it adds 20 to 24
     * and turns loading off.
     */
    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        Integer endingIndex = pageSize * pageNumber;
        Integer startingIndex = 0;
        loadedCount = 0;

        // A strict comparison: with exactly 20 videos on page 2 the else branch adds 10 to 19 and
        // ends paging, because nothing is left.
        if (allVideos.size() > endingIndex) {
            startingIndex =  pageSize * (pageNumber - 1);

            for (int i = startingIndex; i < endingIndex; i++) {
                videoList.add(allVideos.get(i));
            }
            pageNumber++;
            canLoadMore = true;
        } else {
            startingIndex =  pageSize * (pageNumber - 1);

            for (int i = startingIndex; i < allVideos.size(); i++) {
                videoList.add(allVideos.get(i));
            }
            canLoadMore = false;
        }
        adapter.notifyDataSetChanged();
        loadMoreLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Refills videoList from the start of allVideos with at most one page. If the history is empty
     * it shows the error layout and turns paging off.
     */
    public void showVideos() {
        swipeRefresh.setRefreshing(false);
        Integer startingIndex = 0;
        videoList.clear();
        if (allVideos.size() != 0) {
            Integer endingIndex = startingIndex;
            loadedCount = 0;
            // More than one page of history: show the first ten and advance to page 2 for
            // loadNextPage. Ten or fewer: show them all and stop paging.
            if (allVideos.size() > pageSize) {
                endingIndex = pageSize;
                for (int i = startingIndex; i < endingIndex; i++) {
                    videoList.add(allVideos.get(i));
                }
                canLoadMore = true;
                pageNumber++;
            } else {
                endingIndex = allVideos.size();
                for (int i = startingIndex; i < endingIndex; i++) {
                    videoList.add(allVideos.get(i));
                }
                canLoadMore = false;
            }
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            popularLoadLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        } else {
            canLoadMore = false;
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            popularLoadLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 888) {
            if (resultCode == RESULT_OK && null != data) {

                if(OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                    if (fromScreen.equalsIgnoreCase(getString(R.string.action_watch_history))) {
                        // Copies the view, download, share and like counts from the returned video
                        // into the item at the returned position, which defaults to 0, then
                        // redraws only that row.
                        if (data.hasExtra("BACK_FRAGMENT")) {
                            adapter.loadLikedVideos();
                            int position = data.getIntExtra("position", 0);
                            Video myModel = (Video) data.getSerializableExtra("MODEl");
                            videoList.get(position).setViews(myModel.getViews());
                            videoList.get(position).setDownloads(myModel.getDownloads());
                            videoList.get(position).setShare(myModel.getShare());
                            videoList.get(position).setLikes(myModel.getLikes());
                            adapter.notifyItemChanged(position);
                        }
                    }
                }else if( OrientationHelper.getOrientation().equalsIgnoreCase("portrait")){
                    // In portrait the player sends back its whole list as ArrayVideo, and that
                    // list replaces videoList and the adapter's data.
                    videoList = (List<Video>) data.getSerializableExtra("ArrayVideo");
                    adapter.loadLikedVideos();
                    adapter.setVideos(videoList);
                }
            }
        }


    }

}
