/*
 * Shows a paged, sortable list of videos for one category, which the launching intent names,
 * fetched from the API through Retrofit calls. onCreate reads the intent extras and builds the
 * views, then loadVideos fetches the first page; scrolling to the end calls loadNextPage, which
 * appends further pages. pageNumber and hasMorePages are shared paging state: each reload path
 * (the sort menu, try-again and swipe refresh) resets them before calling loadVideos, and each
 * non-empty successful fetch increments pageNumber. Tapping a video opens a player with request
 * code 502, and onActivityResult copies the returned counts or list back into the adapter.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.MyTextView;
import daily.videostatus.prank.FullScreen_Ji.helperApp.OrientationHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindSAct extends BaseAct {

    private RecyclerView videoRecyclerView;
    private LinearLayoutManager layoutManager;
    private VideoAdapter2 adapter;
    /**
     * Next page to request; it starts at 1 and goes up by one after each successful fetch that
     * returned videos.
     */
    private Integer pageNumber = 1;
    LinearLayout sortLayout;
    MyTextView sortLabel;
    /**
     * Sort order sent as the last request argument: 1 descending, 2 ascending, 3 most viewed, as
     * set from the popup menu.
     */
    int sortMode = 1;

    private int categoryId;
    /**
     * Passed to the adapter when it is built; the load callbacks change this list in place and
     * then notify the adapter.
     */
    private List<Video> videos = new ArrayList<Video>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //making status bar be hidden
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentLayout(R.layout.act_cate_app);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with "id", "title" and "image"; the id selects
        // the category for every request this screen makes.
        categoryId = bundle.getInt("id");
        title = bundle.getString("title");
        image = bundle.getString("image");
        prefs = new PrefManager(getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT");
        ((Toolbar)findViewById(R.id._mToolbar)).setTitle(title);
        // initViews must run before loadVideos, which uses swipeRefreshLayout, the other views and
        // the adapter; initSwipeRefresh also needs swipeRefreshLayout, which initViews assigns.
        initViews();
        loadVideos(sortMode);
        initSwipeRefresh();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back, with the same exit animation; true is returned
        // for every item, so each menu event counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                break;
        }

        return true;
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(FindSAct.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu1 = popup.getMenu();
        inflater.inflate(R.menu.menu_filter, menu1);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label shows the chosen title, and paging is reset so the reload requests
                // page 1 again.
                sortLabel.setText(item.getTitle().toString());
                pageNumber = 1;
                hasMorePages = true;
                // The switch matches on the visible title text, so the menu titles must equal
                // these strings exactly; any other title reloads with the current sortMode
                // unchanged.
                switch (item.getTitle().toString()) {
                    case "Descending": {
                        sortMode = 1;
                        loadVideos(sortMode);
                        return true;
                    }
                    case "Ascending": {
                        sortMode = 2;
                        loadVideos(sortMode);
                        return true;
                    }
                    case "Most Viewed": {
                        sortMode = 3;
                        loadVideos(sortMode);
                        return true;
                    }
                    default: {
                        loadVideos(sortMode);
                        return true;
                    }
                }
            }
        });
        popup.show();
    }

    private PeekAndPop popupView;
    /**
     * Scratch values written by the scroll listener on each downward scroll to decide when to
     * fetch the next page.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    private PrefManager prefs;
    private RelativeLayout moveTopLayout, loadMoreLayout;
    private Button tryAgainButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView emptyImageView;
    private LinearLayout errorLayout;
    String fromScreen = "";
    private String image;
    private String title;
    private Integer offset = 0;
    private String language = "0";
    private Boolean dataLoaded = false;
    private Boolean initialLoad = true;
    /**
     * Guards pagination: the scroll listener clears it before calling loadNextPage, so later
     * scroll events cannot start a duplicate request until a non-empty page sets it back to true.
     */
    private boolean hasMorePages = true;

    public void initViews() {
        emptyImageView = (ImageView) findViewById(R.id.mIvEmptyCategory);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutLoadMore);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id._mSwipeAndRefresh);
        errorLayout = (LinearLayout) findViewById(R.id.lin_page_error);

        videoRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerListViewVideo);

        moveTopLayout = (RelativeLayout) findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                videoRecyclerView.smoothScrollToPosition(0);
            }
        });


        sortLayout = (LinearLayout) findViewById(R.id.mLinShorting);

        sortLabel = (MyTextView) findViewById(R.id._mTvShortBy);

        layoutManager = AppHelper.getLayoutManager(this);
        // The peek view uses app_pop_view and stops the RecyclerView from taking touch events
        // while a peek is shown.
        popupView = new PeekAndPop.Builder(this).parentViewGroupToDisallowTouchEvents(videoRecyclerView).peekLayout(R.layout.app_pop_view).build();
        adapter = new VideoAdapter2(videos, this, popupView, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Both orientation branches build the same intent; if the orientation is neither
                // value, the tap does nothing. Setting fromScreen to a non-empty string is what
                // later lets the landscape branch of onActivityResult apply the result.
                if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.buildVideoIntent(FindSAct.this, videos, pos);
                    fromScreen = getString(R.string.txt_category);
                    intent.putExtra("FROM", fromScreen);
                    // Request code 502 is the one onActivityResult checks for.
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.buildVideoIntent(FindSAct.this, videos, pos);
                    fromScreen = getString(R.string.txt_category);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setLayoutManager(layoutManager);

        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    // Example: 4 rows on screen, first visible position 6, 10 items in all; 4 + 6
                    // >= 10, so the next page is requested.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            hasMorePages = false;
                            //Do pagination.. i.e. fetch new data
                            loadNextPage();
                        }
                    }


                }
                // The move-to-top button appears once the first fully visible item is past index 3
                // and hides only back at index 0; for indexes 1 to 3 its state is left as it was,
                // so it does not flicker.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(enterAnim);
                    }
                } else {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (moveTopLayout.getVisibility() == View.VISIBLE) {
                            moveTopLayout.startAnimation(exitAnim);
                            moveTopLayout.setVisibility(View.GONE);
                        }

                    }
                }


            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying starts again from page 1 with pagination enabled.
                pageNumber = 1;
                hasMorePages = true;
                loadVideos(sortMode);
            }
        });
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }


    public void initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is emptied and paging reset before the fetch; the adapter is
                        // only notified later, when the response refills the list.
                        videos.clear();
                        pageNumber = 1;
                        offset = 0;
                        hasMorePages = true;
                        loadVideos(sortMode);

                    }
                }
        );
    }

    public void loadNextPage() {
        // Shows the footer spinner; every path through the callback hides it again.
        loadMoreLayout.setVisibility(View.VISIBLE);
        final Call<JsonObject> call;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // The fourth request argument depends on orientation, 0 for landscape and 1 for portrait,
        // and the page size is fixed at 10.
        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            call = apiService.getVideosByCategory(pageNumber, 10, categoryId, 0, sortMode);
        } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
            call = apiService.getVideosByCategory(pageNumber, 10, categoryId, 1, sortMode);

        } else {

            call = null;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // When the response succeeds, the new videos are appended at the current adapter
                // count and only that range is announced. Example: with 10 rows and 10 new videos,
                // notifyItemRangeInserted(10, 10) runs and pageNumber goes from 2 to 3.
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    List<Video> list = ResponseParser.parseVideos(response.body());
                    List<Video> videosTemp = new ArrayList<Video>();

                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            videosTemp.add(list.get(i));
                        }
                        int position = adapter.getItemCount();
                        videos.addAll(videosTemp);
                        adapter.notifyItemRangeInserted(position, videosTemp.size());
                        pageNumber++;
                        hasMorePages = true;
                    } else {
                        // An empty page means the end was reached, so pagination stops until a
                        // reload resets hasMorePages.
                        hasMorePages = false;
                    }

                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    // On an unsuccessful response or a failure, hasMorePages stays false as the
                    // scroll listener left it, so no further page is fetched until a reload.
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the whole list with page pageNumber, hiding the list, empty image and error view
     * while the refresh spinner shows. Callers reset pageNumber to 1 first; the call from onCreate
     * uses its starting value of 1.
     */
    public void loadVideos(int sortOrder) {
        swipeRefreshLayout.setRefreshing(true);
        emptyImageView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        final Call<JsonObject> call;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
            call = apiService.getVideosByCategory(pageNumber, 10, categoryId, 0, sortOrder);
        } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
            call = apiService.getVideosByCategory(pageNumber, 10, categoryId, 1, sortOrder);

        } else {

            call = null;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    List<Video> list = ResponseParser.parseVideos(response.body());
                    // A non-empty page replaces the list and moves pageNumber on, so the next
                    // scroll fetches the following page. An empty page shows the empty image
                    // instead.
                    if (list.size() != 0) {
                        videos.clear();
                        for (int i = 0; i < list.size(); i++) {
                            videos.add(list.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        dataLoaded = true;
                        emptyImageView.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        emptyImageView.setVisibility(View.VISIBLE);
                        videoRecyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);

                    }
                } else {
                    // A response that is not a success shows the error layout, whose try-again
                    // button calls loadVideos again.
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure also shows the error layout, and stops the refresh spinner so
                // the user can swipe again.
                swipeRefreshLayout.setRefreshing(false);
                emptyImageView.setVisibility(View.GONE);
                videoRecyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the player (request 502) that came back with RESULT_OK and data are
        // applied.
        if (requestCode == 502) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (OrientationHelper.getOrientation().equalsIgnoreCase("landscape")) {
                        if (!fromScreen.isEmpty()) {
                            if (data.hasExtra("BACK_FRAGMENT")) {

                                adapter.loadLikedVideos();
                                // The position defaults to 0 when the extra is missing; the counts
                                // from the returned model are copied onto the local item at that
                                // position, and only that row is redrawn.
                                int pos = data.getIntExtra("position", 0);


                                Video item = (Video) data.getSerializableExtra("MODEl");
                                videos.get(pos).setViews(item.getViews());
                                videos.get(pos).setDownloads(item.getDownloads());
                                videos.get(pos).setShare(item.getShare());
                                videos.get(pos).setLikes(item.getLikes());
                                adapter.notifyItemChanged(pos);

                            }
                        }
                    } else if (OrientationHelper.getOrientation().equalsIgnoreCase("portrait")) {
                        // In portrait the returned list replaces the whole list, so the field now
                        // points at that list, and later loads change it in place.
                        videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                        adapter.loadLikedVideos();
                        adapter.setVideos(videos);

                    }
                }
            }
        }
    }


}
