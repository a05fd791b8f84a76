/*
 * Shows the category screen: a two-column grid of categories and a horizontal strip of languages,
 * both fetched from the server on each load. Views are bound, listeners attached and the first
 * load started 400 ms after the layout is inflated. Each later load comes from pull-to-refresh or
 * the retry button. loadData sends two independent Retrofit requests. Their callbacks fill the
 * categories and languages fields and hand off to showCategories and showLanguages, which build
 * fresh adapters. Every failure or empty result hides the grid and shows the error layout, but
 * only hides the language strip.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.content.Intent;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;



import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.adapter.CategoryAdapter;
import daily.videostatus.prank.FullScreen_Ji.adapter.LanguageAdapter;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ItemClickListener;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.FullScreen_Ji.uiApp.FindVAct;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends BaseFragment {

    private View rootView;
    private CategoryAdapter categoryAdapter;
    private RecyclerView categoryRecycler;
    private SwipeRefreshLayout refreshLayout;
    private Button tryAgainButton;
    private LinearLayout errorLayout;
    /**
     * Replaced by the parsed list on a successful response, then rebuilt in place by
     * showCategories with marker items inserted; the category adapter is given this same list
     * object.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Language> languages = new ArrayList<>();
    LanguageAdapter languageAdapter;
    RecyclerView languageRecycler;
    String orientation;

    public CategoryFragment() {
        // Required empty public constructor
    }


    /**
     * Stores orientation under the "orientation" key that onCreateView reads back, so the fragment
     * must be created through this method; getArguments() is null otherwise.
     */
    public static CategoryFragment newInstance(String orientation) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_cate_app, container, false);
        orientation = getArguments().getString("orientation");

        // Until this runnable runs, every view field is still null, so calling loadData before
        // then would fail on refreshLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindViews();
                setupListeners();
                loadData();
            }
        }, 400);

        return rootView;
    }


    // Setting the Listeners to views (Buttons)
    private void setupListeners() {
        // Pull-to-refresh and the retry button act the same way: they pass null to
        // AppHelper.saveList under both keys, then refetch.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHelper.saveList(activity, null, "CategoryCategory");
                AppHelper.saveList(activity, null, "CategoryLanguage");
                loadData();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.saveList(activity, null, "CategoryCategory");
                AppHelper.saveList(activity, null, "CategoryLanguage");
                loadData();
            }
        });
    }



    // Binding the views with the IDs
    private void bindViews() {
        languageRecycler =  rootView.findViewById(R.id.mRecyclerViewLanguage);
        tryAgainButton = rootView.findViewById(R.id.btn_try_again);
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshCateFragment);
        errorLayout = rootView.findViewById(R.id.lin_page_error);
        categoryRecycler = rootView.findViewById(R.id.mRecyclerViewCateFragment);
    }


    // Method to load the data from server
    public void loadData() {
        // The two requests below finish in no fixed order, and either completion can stop the
        // refresh spinner.
        refreshLayout.setRefreshing(true);

        // Emptying the list and notifying the old adapter clears the grid while the new request is
        // in flight.
        categories.clear();
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        Call<JsonObject> request = ApiClient.getClient().create(ApiService.class).getCategories();
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-success status, an empty category list and a network failure all end the
                // same way: grid hidden, error layout shown, spinner stopped.
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    categories.clear();
                    // The parser's list replaces the field, so the earlier clear only affects the
                    // old list.
                    categories = ResponseParser.parseCategories(response.body());
                    if (categories.size() != 0) {
                        showCategories();
                    } else {
                        categoryRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    categoryRecycler.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                categoryRecycler.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }
        });





        languages.clear();
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
        Call<JsonObject> request1 = ApiClient.getClient().create(ApiService.class).getLanguages();
        request1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Language results never touch the error layout; a bad or empty answer just hides
                // the strip, and only the failure path stops the spinner here.
                if (ResponseParser.parse(response.body()).isSuccess()) {
                    languages = ResponseParser.parseLanguages(response.body());
                    if (languages.size() != 0) {
                        languageRecycler.setVisibility(View.VISIBLE);
                        showLanguages();
                    } else {
                        languageRecycler.setVisibility(View.GONE);
                    }
                } else {
                    languageRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                languageRecycler.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            }
        });
    }


    // Method to display the items to the RecyclerView
    public void showCategories() {
        // Requires at least two categories, so a response with exactly one category shows the
        // error layout even though loadData accepted it.
        if (categories.size() > 1) {
            List<Category> allocations = new ArrayList<>();
            int counter = 0;
            int nextAdPosition = 2;

            // A placeholder item goes before index 2 and then before every 6th item after it
            while (counter < categories.size()) {
                // nextAdPosition counts input indices, not output ones. With 10 categories a
                // marker goes before input 2 and input 8, giving 12 items with markers at output
                // indices 2 and 9.
                if (nextAdPosition == counter) {

                    Category unifiedNativeAd = new Category();
                    // Each marker is a bare Category whose title is this fixed string.
                    unifiedNativeAd.setTitle("com." + "faceb" + "ook.k" + "atana");
                    allocations.add(unifiedNativeAd);

                    nextAdPosition += 6;
                    allocations.add(categories.get(counter));

                } else {
                    allocations.add(categories.get(counter));
                }

                counter++;
            }

            // Refilling the existing list keeps categories and the new adapter pointing at the
            // same object.
            categories.clear();
            categories.addAll(allocations);
            categoryAdapter = new CategoryAdapter(categories, activity);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Items the adapter reports as view type 1 take both columns; every other item
                    // takes one of the two.
                    return (categoryAdapter.getItemViewType(position) == 1) ? 2 : 1;
                }
            });

            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.setAdapter(categoryAdapter);
            categoryRecycler.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            categoryRecycler.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        refreshLayout.setRefreshing(false);
    }






    public void showLanguages() {
        // Uses the same more-than-one threshold as the categories, so a single language hides the
        // strip.
        if (languages.size() > 1) {
            languageAdapter = new LanguageAdapter(activity, languages, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getContext(), FindVAct.class);
                    // FindVAct receives the language id as a string query, its name as the title,
                    // and "Language" as SearchFrom.
                    intent.putExtra("query", "" + languages.get(position).getId());
                    intent.putExtra("title", languages.get(position).getLanguage());
                    intent.putExtra("SearchFrom", "Language");
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });
            languageRecycler.setVisibility(View.VISIBLE);
            languageRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            languageRecycler.setItemAnimator(new DefaultItemAnimator());

            languageRecycler.setAdapter(languageAdapter);
            refreshLayout.setRefreshing(false);
        } else {
            languageRecycler.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled by this fragment.
        return false;
    }

}
