/*
 * Shows a paged, sortable list of videos fetched from VideoApi for the identifier and search value
 * passed in the launching Intent, plus title suggestions looked up in a local VideoRepository
 * while the user types. onCreate reads the extras, syncs or creates the local database, builds
 * both lists in initViews, wires the listeners and then calls loadVideos, which must come after
 * initViews because it uses the adapter and views. The videos list is shared by the adapter and
 * VideoListCache. pageIndex, totalPages and loadingMore drive scroll paging, and lastRequest makes
 * sure only the newest reply changes the list.
 */
package daily.videostatus.prank.LandScape_Video;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.wang.avi.AVLoadingIndicatorView;

import daily.videostatus.prank.R;
import daily.videostatus.prank.LandScape_Video.db.VideoRepository;
import daily.videostatus.prank.LandScape_Video.adapter.SuggestionAdapter;
import daily.videostatus.prank.LandScape_Video.adapter.VideoAdapter;
import daily.videostatus.prank.LandScape_Video.model.VideoItem;
import daily.videostatus.prank.LandScape_Video.model.VideoListCache;
import daily.videostatus.prank.LandScape_Video.api.VideoApi;
import daily.videostatus.prank.LandScape_Video.utils.AppConstants;
import daily.videostatus.prank.LandScape_Video.utils.AppUtils;

import java.util.ArrayList;

public class SearchByValueActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Backing list of videoAdapter. It is changed in place and then followed by a notify call, and
     * the same list is handed to VideoListCache after each page arrives.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Backing list of suggestionAdapter. It is refilled only by search().
     */
    private ArrayList<VideoItem> suggestions = new ArrayList<>();
    private String pageKey = "1";
    /**
     * Defaults to -1 and is passed to both the API and the adapter. With 12 or 13 the filter menu
     * is shown and search is not wired. A submitted query sets it to 10 and a chosen suggestion
     * sets it to 17.
     */
    private int identifier = -1;

    private AVLoadingIndicatorView loadingIndicator;
    private TextView errorText;
    private View searchDisableView;
    private RecyclerView suggestionRecyclerView;
    private SuggestionAdapter suggestionAdapter;

    private MaterialSearchView searchView;
    private Toolbar toolbar;

    private AppBarLayout appBar;

    private TextView titleText;

    private boolean filterOpen = false;
    private String searchValue;
    private String searchedImageTitle;
    private ImageView toTopButton;
    private AppCompatRadioButton newToOldRadio, mostPopularRadio;
    private RecyclerView videoRecyclerView;
    private boolean loadingMore = false;
    /**
     * Type-5 placeholder appended at the end while the next page loads. The same instance is
     * always used, so contains, indexOf and remove find it by identity.
     */
    private VideoItem loadingItem = new VideoItem(5);
    private VideoAdapter videoAdapter;
    private ConstraintLayout filterPanel;
    private View mostPopularView, newToOldView;
    private String sortField = "created_at";
    private String sortOrder = "desc";
    /**
     * Negative height of the filter panel, set after its first layout. It is 0 until then, so a
     * slide before that moves nothing.
     */
    private int filterOffset;
    /**
     * Last suggestion lookup, kept so that a newer keystroke can cancel it.
     */
    private AsyncTask searchTask;
    /**
     * Running sum of vertical scroll deltas. Any positive value raises the app bar.
     */
    private int scrollOffset = 0;
    /**
     * Last page requested. It is reset to 0 before a fresh list, so the next loadVideos asks for
     * page 1.
     */
    private int pageIndex = 0;
    /**
     * Incremented by each loadVideos call. A callback whose captured number differs from it is
     * ignored.
     */
    private int lastRequest = 0;
    private VideoItem headerItem = new VideoItem(16);
    protected VideoRepository videoRepository;
    /**
     * Starts at 1 so the first scroll to the end requests nothing more until a reply reports the
     * real count.
     */
    private int totalPages = 1;
    /**
     * Read from the extras with a default of 0. It selects a grid or linear layout and is passed
     * to searchTitles and the API.
     */
    private int videoType = 0;

    /**
     * Refreshes suggestions for the typed text. Empty text clears them at once. Otherwise an
     * unfinished earlier lookup is cancelled, which stops its onPostExecute from running, so only
     * the latest text fills the list.
     */
    private void search(final String newText) {
        if (TextUtils.isEmpty(newText)) {
            suggestions.clear();
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.setQuery(newText);
            if (searchTask != null && (searchTask.getStatus() == AsyncTask.Status.RUNNING || searchTask.getStatus() == AsyncTask.Status.PENDING)) {
                searchTask.cancel(true);
            }
            searchTask = new AsyncTask<Void, Void, ArrayList<VideoItem>>() {
                @Override
                protected ArrayList<VideoItem> doInBackground(Void... voids) {
                    try {
                        // Any exception yields null, which leaves the previous suggestions on
                        // screen.
                        return videoRepository.searchTitles(newText, videoType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ArrayList<VideoItem> items) {
                    super.onPostExecute(items);
                    if (items != null) {
                        suggestions.clear();
                        suggestions.addAll(items);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    /**
     * Requests the next page of 24 items for the current sort, search value and identifier.
     * initialLoading only decides whether the full-screen spinner shows; the scroll listener
     * passes false because it shows the placeholder row instead.
     */
    private void loadVideos(boolean initialLoading) {
        if (initialLoading)
            loadingIndicator.setVisibility(View.VISIBLE);

        errorText.setVisibility(View.GONE);

        // Advanced before sending. onError undoes this, so a retry asks for the same page again.
        pageIndex++;
        // Only the newest request's reply counts: one sent before the list was cleared for a new
        // sort or search is dropped.
        final int request = ++lastRequest;
        VideoApi.getInstance().getVideos(videoType, identifier, sortField, sortOrder, searchValue, pageIndex, 24, new VideoApi.VideoApiCallback<VideoItem>() {
            @Override
            public void onError(String error) {
                // A stale reply must not touch the list or flags, because a newer request owns
                // them now.
                if (request != lastRequest)
                    return;
                removeLoadingItem();
                loadingIndicator.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(error);
                loadingMore = false;
                // Example: a failed request for page 3 sets pageIndex back to 2, so the next
                // scroll to the end requests page 3 again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ArrayList<VideoItem> response, int totalCount) {
                if (request != lastRequest)
                    return;
                removeLoadingItem();

                float pageCount = totalCount;
                // Example: a totalCount of 50 gives ceil(50 / 24) = 3 pages. The float division is
                // what keeps the remainder from being truncated.
                totalPages = (int) Math.ceil((pageCount / 24.0f));

                loadingIndicator.setVisibility(View.GONE);
                // Insert a type-4 item after every fifth entry
                for (int i = 0; i < response.size(); i++) {
                    // The loop re-reads response.size() on every pass, so it also walks the items
                    // it inserted. Markers land at page positions 5, 10, 15 and so on. That leaves
                    // five items before the first marker and four between later ones. A page of 24
                    // items ends up with 5 markers and 29 entries.
                    if (i % 5 == 0 && i != 0) {
                        VideoItem header = new VideoItem();
                        header.setType(4);
                        response.add(i, header);
                    }
                }
                videos.addAll(response);
                // The full accumulated list is cached, not just this page.
                VideoListCache.getInstance().setVideos(videos);
                videoAdapter.notifyDataSetChanged();
                loadingMore = false;
            }
        });
    }


    /**
     * Slides the panel from 0 to filterOffset, above its resting place, and fades the overlay. The
     * panel stays VISIBLE but off-position. The overlay is set to GONE only after the 100 ms fade
     * has had time to play.
     */
    private void hideFilter() {
        filterOpen = false;
        ObjectAnimator animY = ObjectAnimator.ofFloat(filterPanel, "translationY", 0, filterOffset);
        animY.setDuration(200);
        animY.start();
        Animation inAnimation = new AlphaAnimation(1.0f, 0.0f);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        inAnimation.setDuration(100);
        searchDisableView.setAnimation(inAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchDisableView.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Binds views and builds both RecyclerViews. It must run after videoType and identifier are
     * read, since both choose the layout and go into the adapter.
     */
    private void initViews() {
        appBar = findViewById(R.id.appBar);
        if (Build.VERSION.SDK_INT >= 21) {
            appBar.setElevation(0.0f);
        }

        filterPanel = findViewById(R.id.clFillter);
        titleText = findViewById(R.id.txtTitle);
        searchView = findViewById(R.id.search_view);
        toTopButton = findViewById(R.id.imgTotheTop);
        videoRecyclerView = findViewById(R.id.recyclerSearchedVideo);
        if (videoType == AppConstants.VIDEO_TYPE_GRID) {
            videoRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // Header (16), loading (5) and type-1 rows span both columns
            ((GridLayoutManager) videoRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int index) {
                    if (videoAdapter.getItemViewType(index) == 16 || videoAdapter.getItemViewType(index) == 5) {
                        return 2;
                    } else if (videoAdapter.getItemViewType(index) == 4) {
                        return 1;
                    } else if (videoAdapter.getItemViewType(index) != 0 && videoAdapter.getItemViewType(index) == 1) {
                        return 2;
                    }
                    return 1;
                }
            });
        } else {
            videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        videoRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        videoAdapter = new VideoAdapter(videoType, displayMetrics.widthPixels, this, videos, identifier, new VideoAdapter.VideoClickListener() {
            @Override
            public void onItemClick(int index, boolean header) {
                // index is a position in videos, so it has to refer to the same list the adapter
                // shows.
                Intent videoIntent = new Intent(SearchByValueActivity.this, Video_Player.class);
                videoIntent.putExtra("Video", videos.get(index).getVideo());
                videoIntent.putExtra("Title", videos.get(index).getTitle());
                videoIntent.putExtra("Image", videos.get(index).getImage());
                startActivity(videoIntent);
            }

            @Override
            public void onClick() {
            }
        });
        videoRecyclerView.setAdapter(videoAdapter);

        mostPopularView = findViewById(R.id.viewMostPopular);
        newToOldView = findViewById(R.id.viewNewToOld);
        newToOldRadio = findViewById(R.id.rbNewToOld);
        mostPopularRadio = findViewById(R.id.rbMostPopular);

        toolbar = findViewById(R.id.toolbar);
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingIndicator = findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);

        errorText = findViewById(R.id.txtError);
        searchDisableView = findViewById(R.id.viewSearchDisable);
        searchDisableView.setVisibility(View.GONE);


        suggestionRecyclerView = findViewById(R.id.recyclerSuggestion);
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestionRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Picking a suggestion starts a fresh listing for that title. It clears the list, closes
        // search, switches identifier to 17 and reloads from page 1.
        suggestionAdapter = new SuggestionAdapter(this, suggestions, new SuggestionAdapter.SuggestionClickListener() {
            @Override
            public void onSuggestionClick(VideoItem item) {
                videos.clear();
                videoAdapter.notifyDataSetChanged();
                searchView.closeSearch();
                searchValue = item.getTitle();
                searchedImageTitle = null;
                titleText.setText(searchValue);
                identifier = 17;
                pageIndex = 0;
                loadVideos(true);
            }
        });
        suggestionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll of the suggestion list dismisses the keyboard.
                AppUtils.hideKeyboard(suggestionRecyclerView, SearchByValueActivity.this);
            }
        });
        suggestionRecyclerView.setAdapter(suggestionAdapter);

    }

    /**
     * Removes the placeholder row, if present, and tells the adapter its position. Both reply
     * callbacks call it before changing the list.
     */
    private void removeLoadingItem() {
        if (videos.contains(loadingItem)) {
            int index = videos.indexOf(loadingItem);
            videos.remove(loadingItem);
            videoAdapter.notifyItemRemoved(index);
            videoAdapter.notifyItemRangeChanged(index, videos.size());
        }
    }

    /**
     * Flat app bar at the top of the list and raised once scrolled. Elevation is only set on API
     * 21 and above.
     */
    private void updateToolbarElevation() {
        if (scrollOffset > 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                appBar.setElevation(16.0f);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                appBar.setElevation(0.0f);
            }
        }
    }

    /**
     * Reverse of hideFilter. It makes the panel visible, slides it from filterOffset down to 0 and
     * fades in a translucent dark overlay. Taps on that overlay close the panel.
     */
    private void showFilter() {
        filterOpen = true;
        filterPanel.setVisibility(View.VISIBLE);
        ObjectAnimator animY = ObjectAnimator.ofFloat(filterPanel, "translationY", filterOffset, 0);
        animY.setDuration(200);
        animY.start();
        Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        inAnimation.setDuration(100);
        searchDisableView.setBackgroundColor(Color.parseColor("#88000000"));
        searchDisableView.setVisibility(View.VISIBLE);
        searchDisableView.setAnimation(inAnimation);
    }


    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first and only leaves the screen when none is open.
        if (filterOpen) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_value);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras leave identifier at -1, searchValue and searchedImageTitle null, and
            // videoType at 0.
            identifier = bundle.getInt("extra_identifyer", -1);
            searchValue = bundle.getString("extra_search_value");
            searchedImageTitle = bundle.getString("extra_searched_image_title", null);
            videoType = bundle.getInt("extra_video_indentifyer");
        }
        videoRepository = new VideoRepository(this);
        // A ready database is synced for both video types from their stored markers; otherwise it
        // is only created.
        if (videoRepository.isDatabaseReady()) {
            new VideoApi().syncVideos(videoRepository, AppConstants.VIDEO_TYPE_GRID, videoRepository.getSyncMarker(AppConstants.VIDEO_TYPE_GRID));
            new VideoApi().syncVideos(videoRepository, AppConstants.VIDEO_TYPE_LIST, videoRepository.getSyncMarker(AppConstants.VIDEO_TYPE_LIST));
        } else {
            videoRepository.createDatabase();
        }

        initViews();
        // A non-empty image title from the extras overrides the title text. Search actions later
        // reset it to null.
        if (searchedImageTitle != null && searchedImageTitle.length() > 0) {
            titleText.setText(searchedImageTitle);
        }
        ViewTreeObserver viewTreeObserver = filterPanel.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    filterPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The filter panel slides in from above, so its hidden offset is negative
                    filterOffset = filterPanel.getMeasuredHeight() * -1;
                }
            });
        }
        // Re-tapping the checked sort does nothing. Otherwise the list is cleared and reloaded
        // from page 1 with the new sortField. sortOrder stays "desc" for both choices.
        newToOldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newToOldRadio.isChecked()) {
                    sortField = "created_at";

                    videos.clear();
                    pageIndex = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);
                    newToOldRadio.setChecked(true);
                    mostPopularRadio.setChecked(false);
                    hideFilter();

                }
            }
        });
        mostPopularView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mostPopularRadio.isChecked()) {
                    sortField = "downloads";

                    videos.clear();
                    pageIndex = 0;
                    videoAdapter.notifyDataSetChanged();
                    loadVideos(true);
                    newToOldRadio.setChecked(false);
                    mostPopularRadio.setChecked(true);
                    hideFilter();

                }
            }
        });
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the list cannot scroll further down and no request is running.
                // Example: with totalPages 3, scrolling to the end after page 1 loads page 2, then
                // page 3, then nothing more.
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    if (totalPages > pageIndex) {
                        loadingMore = true;
                        if (!videos.contains(loadingItem)) {
                            videos.add(loadingItem);
                            int index = videos.indexOf(loadingItem);
                            videoAdapter.notifyItemInserted(index);
                            videoAdapter.notifyItemRangeChanged(index, videos.size());
                        }
                        // Scrolls to the placeholder so the user sees that loading is under way.
                        recyclerView.smoothScrollToPosition(videoAdapter.getItemCount() - 1);
                        loadVideos(false);
                    }
                }
            }
        });
        searchDisableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay serves both the search view and the filter panel, so a tap closes
                // whichever one is open.
                if (searchView != null && searchView.isSearchOpen()) {
                    searchView.closeSearch();
                } else if (filterOpen) {
                    hideFilter();
                }
                searchDisableView.setVisibility(View.GONE);
            }
        });

        // Both branches load at once. Only non-12/13 screens also get live search and its overlay
        // handling.
        if (identifier == 12 || identifier == 13) {
            loadVideos(true);
        } else {
            loadVideos(true);
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    try {
                        search(newText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    videos.clear();
                    videoAdapter.notifyDataSetChanged();
                    searchValue = query;
                    searchedImageTitle = null;
                    // A submitted query becomes the new search value under identifier 10 and
                    // reloads from page 1.
                    identifier = 10;
                    titleText.setText(searchValue);
                    pageIndex = 0;
                    loadVideos(true);
                    return false;
                }
            });
            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewClosed() {
                    toolbar.setVisibility(View.VISIBLE);
                    searchDisableView.setVisibility(View.GONE);
                    suggestionRecyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onSearchViewShown() {
                    toolbar.setVisibility(View.INVISIBLE);
                    // While searching, the overlay is opaque white so the suggestion list covers
                    // the videos behind it.
                    searchDisableView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    searchDisableView.setVisibility(View.VISIBLE);
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast works for both layouts because GridLayoutManager extends
                // LinearLayoutManager.
                int firstPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The to-top button shows from the 20th item onward. NO_POSITION leaves it
                // unchanged.
                if (firstPosition != RecyclerView.NO_POSITION && firstPosition >= 20) {
                    toTopButton.setVisibility(View.VISIBLE);
                }
                else if (firstPosition != RecyclerView.NO_POSITION){
                    toTopButton.setVisibility(View.GONE);
                }
                scrollOffset += dy;
                updateToolbarElevation();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // One scroller is reused, and its target is set again before each start.
        RecyclerView.SmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(this) {
        };
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothScroller.setTargetPosition(0);
                videoRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Lets the toolbar's search item open the MaterialSearchView, so searchView must already
        // be bound by initViews.
        searchView.setMenuItem(searchItem);

        MenuItem filterItem = menu.findItem(R.id.menu_filter);
        // Screens opened with identifier 12 or 13 offer sorting instead of search, matching the
        // branch in onCreate.
        if (identifier == 12 || identifier == 13) {
            searchItem.setVisible(false);
            filterItem.setVisible(true);
        } else {
            searchItem.setVisible(true);
            filterItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_filter) {
            // The filter item toggles the panel and then falls through to the superclass call.
            if (filterOpen) {
                hideFilter();
            } else {
                showFilter();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoRecyclerView != null) {
            // Re-applies elevation from the stored scrollOffset when returning to the screen.
            updateToolbarElevation();
        }
    }

}
