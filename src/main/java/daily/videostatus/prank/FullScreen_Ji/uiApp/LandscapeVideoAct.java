/*
 * Plays one video full screen in a VideoDetailFragment and lists related videos below it, loading
 * more pages as the user scrolls. onCreate reads the video and its origin markers from the intent,
 * setupViews installs the fragment and starts the first related-videos request, and the scroll
 * listener calls loadMoreVideos for later pages. page, hasMore, videoId, languages and categories
 * are shared between these requests. The first load and each tap on a related item reset them, and
 * each page that arrives with items advances page. Tapping a related item swaps the fragment and
 * reloads the list for that item, and back returns the starting position to the caller, sometimes
 * with the shown video.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;
import com.google.gson.JsonObject;

import daily.videostatus.prank.FullScreen_Ji.adapter.RelatedVideoAdapter;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.RecentVideo.VideosCategory;
import daily.videostatus.prank.FullScreen_Ji.model.RecentVideo.VideosLanguage;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import daily.videostatus.prank.FullScreen_Ji.uiApp.fragments.VideoDetailFragment;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.List;

public class LandscapeVideoAct extends BaseAct {

    /**
     * The video passed in under the VIDEO extra; its id, categories and languages seed the first
     * related-videos query.
     */
    private Video video;
    private Video favVideo;
    private List<VideosCategory> categories;
    private List<VideosLanguage> languages;
    LinearLayout relatedVideosLayout;
    RelatedVideoAdapter adapter;
    ScrollView scrollView;
    VideoDetailFragment fragment = null;
    /**
     * Id of the video whose related list is being paged. It is replaced, together with categories
     * and languages, when a related item is tapped.
     */
    private int videoId;
    private PrefManager prefs;
    /**
     * Position passed in by the caller and returned unchanged in the back result, even after the
     * user has switched to a related video.
     */
    private int position;
    private int firstVisible;
    private int visibleCount;
    private int totalCount;
    /**
     * Origin markers copied from the intent, where empty means absent. setupViews forwards them to
     * the fragment, and a non-empty from makes back also return the shown video.
     */
    String fromDownload = "";
    String fromFav = "";
    String from = "";
    /**
     * Items backing the related list: the first load clears and refills it, and later pages append
     * to it and then notify the adapter of the inserted range.
     */
    private List<Video> videos = new ArrayList<>();
    private PeekAndPop popup;
    /**
     * Next page number to request. It starts at 1 and is incremented only after a page with items
     * arrives.
     */
    private Integer page = 1;
    private boolean loaded = false;
    /**
     * Gate for the scroll listener. It is cleared before a load-more request and reopened only
     * when a page arrives with items, the request fails, or a related item is tapped.
     */
    private boolean hasMore = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_land_video);
        // The VIDEO extra must be present, because its id and lists are read straight away.
        video = (Video) getIntent().getSerializableExtra("VIDEO");
        position = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("FROM"))
            from = getIntent().getStringExtra("FROM");

        videoId = video.getId();
        categories = video.getVideosCategories();
        languages = video.getVideosLanguages();

        // From Downloads
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("FromDownload")) {
            fromDownload = bundle.getString("FromDownload");
        }
        if (bundle.containsKey("FromFav")) {
            fromFav = bundle.getString("FromFav");
            favVideo = (Video) bundle.getSerializable("Video");

        }

        prefs = new PrefManager(getApplicationContext());
        Toolbar _mToolbar = findViewById(R.id._mToolbar);
        _mToolbar.setTitle("");
        setupViews();
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.mRecyclerViewStatusLoadMore);
        relatedVideosLayout = findViewById(R.id.lin_related_videos);
        scrollView = findViewById(R.id.mainScrollView);
        // While a peek popup is open, the recycler view is kept from taking over the touch, so
        // list scrolling does not cut the preview short.
        popup = new PeekAndPop.Builder(this)
                .parentViewGroupToDisallowTouchEvents(recyclerView)
                .peekLayout(R.layout.app_pop_view).build();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list. The end counts as reached
                // when the first visible index plus the visible child count covers every item; for
                // example, first 5 with 5 visible out of 10 gives 10 >= 10.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    if (hasMore)
                        if ((firstVisible + visibleCount) >= totalCount) {
                            // hasMore is cleared before the request, so the onScrolled calls that
                            // keep coming cannot start a second request for the same page.
                            hasMore = false;
                            loadMoreVideos();
                        }
                }
            }
        });
        // When Video
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        // The fragment always receives VIDEO and receives FromDownload when it is set. It then
        // gets FromFav, or FROM when there is no FromFav. Otherwise both branches install the
        // fragment and load related videos the same way.
        if (!fromDownload.isEmpty()) {
            bundle.putString("FromDownload", fromDownload);
        }

        // When Fav
        if (!fromFav.isEmpty()) {
            bundle.putString("FromFav", fromFav);
            fragment = new VideoDetailFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mFrameLayout, fragment)
                    .commit();
            loadRelatedVideos();
        } else {
            if (!from.isEmpty())
                bundle.putString("FROM", from);
            fragment = new VideoDetailFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mFrameLayout, fragment)
                    .commit();
            loadRelatedVideos();
        }


    }

    /**
     * Fetches the first page of videos related to videoId, 10 per page, keyed by the first
     * language id and first category id, and replaces the list with it. With no languages, an
     * unsuccessful response, a failure or an empty page, the related section is hidden instead.
     * When languages has entries, categories must have at least one too.
     */
    private void loadRelatedVideos() {
        if (languages.size() > 0) {
            Call<JsonObject> call =
                    ApiClient.getClient()
                            .create(ApiService.class)
                            .getRelatedVideos(this.page,
                                    10,
                                    "" +
                                            languages.get(0).getLanguageId(),
                                    videoId,
                                    "" + categories.get(0).getCategoryId(),
                                    0);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                              Response<JsonObject> response) {
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        List<Video> videos =
                                ResponseParser
                                        .parseVideos(response.body());
                        if (videos.size() != 0) {
                            // Clearing first makes this a full replacement, which matters when it
                            // runs again after a related item is tapped.
                            LandscapeVideoAct.this.videos.clear();
                            for (int i = 0; i < videos.size(); i++) {
                                LandscapeVideoAct.this.videos
                                        .add(videos.get(i));
                            }
                            // A fresh adapter is built on each load, so after a tap the list
                            // starts over with the new contents.
                            adapter = new RelatedVideoAdapter(
                                    LandscapeVideoAct.this.videos
                                    , LandscapeVideoAct.this,
                                    popup,
                                    new ItemClickListener() {
                                        @Override
                                        public void onItemClick(View v,
                                                                int
                                                                        position) {

                                            Video video = LandscapeVideoAct.this.videos
                                                    .get(position);
                                            // Clearing from sends back down the branch that
                                            // returns only the position, without the shown video.
                                            from = "";
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("VIDEO",
                                                    video);
                                            fragment = new VideoDetailFragment();
                                            fragment.setArguments(bundle);
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.mFrameLayout, fragment)
                                                    .commit();

                                            // The next request is built from these fields, so they
                                            // must change before loadRelatedVideos runs.
                                            categories = video.getVideosCategories();
                                            languages = video.getVideosLanguages();
                                            videoId = video.getId();
                                            // Page restarts at 1 and paging opens again, so that
                                            // the reload fetches the new video's first page and
                                            // scrolling its next ones.
                                            page = 1;
                                            hasMore = true;

                                            loadRelatedVideos();
                                            // Scrolls the page back to its top after the swap.
                                            scrollView.smoothScrollTo(0, 0);

                                        }
                                    });
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(adapter);
                            // Page 1 is now shown, so the next load-more asks for page 2.
                            page++;
                            loaded = true;
                            // With nested scrolling off, the list moves with the enclosing
                            // ScrollView rather than scrolling on its own.
                            recyclerView.setNestedScrollingEnabled(false);
                            relatedVideosLayout.setVisibility(View.VISIBLE);
                        } else
                            relatedVideosLayout.setVisibility(View.GONE);
                    } else {
                        relatedVideosLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call,
                              Throwable t) {
                    relatedVideosLayout.setVisibility(View.GONE);
                }
            });
        } else
            relatedVideosLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The reward timer is a static field of VideoDetailFragment, so it is cancelled here, when
        // set, before the screen closes.
        if (VideoDetailFragment.rewardTimer != null)
            VideoDetailFragment.rewardTimer.cancel();
        // With no FROM marker, the caller gets only the position back. Otherwise it also gets a
        // BACK_FRAGMENT marker and, under MODEl, the video VideoDetailFragment currently holds.
        // finish closes the screen in place of the default back handling.
        if (from.isEmpty()) {
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        } else {
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            Intent intent = new Intent();
            intent.putExtra("BACK_FRAGMENT", "BACK_FRAGMENT");
            intent.putExtra("MODEl", VideoDetailFragment.getVideo());
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }



    // load more from server
    private void loadMoreVideos() {
        // Requests the page after the last one loaded, for the same video, language and category.
        // A page with items is appended and the adapter is told of the inserted range; for
        // example, 10 items held plus 10 new means 10 inserted at index 10. An empty page leaves
        // hasMore false, so scrolling stops asking.
        Call<JsonObject> call =
                ApiClient.getClient()
                        .create(ApiService.class)
                        .getRelatedVideos(this.page,
                                10,
                                "" +
                                        languages.get(0).getLanguageId(),
                                videoId,
                                "" + categories.get(0).getCategoryId(),
                                0);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // An unsuccessful response also leaves hasMore false, so no further pages are
                // requested for this video until a related item is tapped.
                if (ResponseParser.parse(response.body()).isSuccess()) {

                    List<Video> videos = ResponseParser
                            .parseVideos(response.body());
                    if (videos.size() != 0) {
                        int start = LandscapeVideoAct.this.videos.size();
                        for (int i = 0; i < videos.size(); i++) {
                            LandscapeVideoAct.this.videos.add(videos.get(i));
                        }
                        adapter.notifyItemRangeInserted(start, videos.size());
                        page++;
                        loaded = true;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showLoadError();
            }
        });

    }

    /** Tells the user the next page failed; a later scroll asks for it again. */
    private void showLoadError() {
        // page was not incremented, so the retry asks for the same page.
        hasMore = true;
        Toast.makeText(this, R.string.txt_load_more_failed, Toast.LENGTH_SHORT).show();
    }

}
