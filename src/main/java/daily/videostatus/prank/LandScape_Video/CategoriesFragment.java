/*
 * Shows a two-column grid of categories for one type, fetched through CategoryRepository into a
 * list that CategoriesAdapter also holds. onCreateView must call initViews before loadCategories,
 * because loading uses the indicator, the error views and the adapter that initViews creates. Each
 * successful fetch replaces the list and puts a full-width ad row after the sixth item. A failed
 * fetch shows the error views only when nothing is on screen. Pull-to-refresh reloads without the
 * spinner, while the first load and retry show it, and every scroll event tells the host activity
 * whether the grid is below its top.
 */
package daily.videostatus.prank.LandScape_Video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wang.avi.AVLoadingIndicatorView;

import daily.videostatus.prank.LandScape_Video.adapter.CategoriesAdapter;
import daily.videostatus.prank.LandScape_Video.model.CategoryItem;
import daily.videostatus.prank.LandScape_Video.data.CategoryRepository;
import daily.videostatus.prank.LandScape_Video.utils.NetworkUtils;
import daily.videostatus.prank.R;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    private CategoriesAdapter categoriesAdapter;
    private View rootView;
    private RecyclerView categoriesRecycler;

    private SwipeRefreshLayout swipeRefresh;
    private AVLoadingIndicatorView loadingIndicator;

    private TextView errorText;
    private CardView retryButton;
    private ImageView errorImage;

    /**
     * The adapter holds this same instance, so loads change it in place and then notify the
     * adapter; assigning a new list here would cut the adapter off from later loads.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    private int type = 0;

    /**
     * Type is also kept in the arguments, so a page the system rebuilds (rotation, process restore)
     * reads it back in onCreateView; initViews and loadCategories both read it.
     */
    public static CategoriesFragment newInstance(int type) {
        CategoriesFragment f = new CategoriesFragment();
        f.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    // Inflates the categories layout and wires up refresh, retry and scroll handling
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_categories, viewGroup, false);
        // Overwrites the field with the saved argument, so a rebuilt fragment, whose field starts
        // at 0, still has its type before initViews builds the adapter.
        type = requireArguments().getInt("type");

        initViews();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh brings the grid back to the top, so the offset restarts at zero; the
                // fetch skips the spinner because the swipe indicator is already showing.
                scrollOffset = 0;
                loadCategories(false);
            }
        });
        // Runs after initViews, so every view that loadCategories touches already exists.
        loadCategories(true);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories(true);
            }
        });

        // Tracks the vertical scroll offset and tells the host about it
        categoriesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Running sum of dy: scrolling down 300 and then up 300 gives 0, so the host gets
                // onLoadFirst again.
                scrollOffset += dy;
                // Runs on every scroll callback, so the host may be told many times during one
                // gesture.
                requestMoreData();
                super.onScrolled(rv, dx, dy);
            }
        });
        return rootView;
    }

    private void initViews() {
        categoriesRecycler = rootView.findViewById(R.id.recyclerCategories);

        categoriesAdapter = new CategoriesAdapter(type, getContext(), categories);

        categoriesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        categoriesRecycler.setItemAnimator(new DefaultItemAnimator());
        categoriesRecycler.setHasFixedSize(true);
        categoriesRecycler.setAdapter(categoriesAdapter);

        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);

        // Ad items span the full row
        ((GridLayoutManager) categoriesRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // An ad row takes both of the two columns and sits alone on its row; every
                // category takes one cell.
                return categories.get(pos).getViewType() == CategoriesAdapter.TYPE_AD ? 2 : 1;
            }
        });

        loadingIndicator = rootView.findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);

        errorText = rootView.findViewById(R.id.txtError);
        errorText.setVisibility(View.GONE);

        retryButton = rootView.findViewById(R.id.btnRetry);
        retryButton.setVisibility(View.GONE);

        errorImage = rootView.findViewById(R.id.imgError);
        errorImage.setVisibility(View.GONE);
    }

    private int scrollOffset = 0;

    /**
     * A positive offset calls onLoadMore, and zero or a negative offset calls onLoadFirst. Any
     * exception, such as the activity not being a HostActivity or being null after detach, is
     * printed and swallowed.
     */
    private void requestMoreData() {
        try {
            HostActivity activity = (HostActivity) getActivity();

            if (scrollOffset > 0) {
                activity.onLoadMore();
            } else {
                activity.onLoadFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCategories(boolean showIndicator) {
        if (showIndicator)
            loadingIndicator.setVisibility(View.VISIBLE);

        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        CategoryRepository.getInstance().fetchCategories(type, new CategoryRepository.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(final ArrayList categoriesList) {
                // View.post runs the update on the UI thread, where the adapter reads the list.
                categoriesRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.setVisibility(View.GONE);

                        categories.clear();
                        categories.addAll(categoriesList);

                        // With more than six items the ad goes at index 6. For ten categories the
                        // list grows to eleven, with three full rows of two before the ad, which
                        // fills row four alone. With six or fewer items no ad is added.
                        if(categories.size()>6){
                            CategoryItem adItem = new CategoryItem();
                            adItem.setViewType(CategoriesAdapter.TYPE_AD);
                            categories.add(6, adItem);
                        }
                        categoriesAdapter.notifyDataSetChanged();

                        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Error views appear only when nothing is displayed; if earlier results are still
                // shown, a failed refresh keeps them and only stops the indicators.
                if (categories.size() <= 0) {
                    errorText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                }

                if (NetworkUtils.isNetworkAvailable()) {
                    errorText.setText(message);
                } else {
                    errorText.setText("No internet");
                }

                loadingIndicator.setVisibility(View.GONE);

                if (swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);
            }
        });
    }
}
