/*
 * Fetches video and category lists from VideoApi through Retrofit and shows them in a fragment.
 * onCreateView inflates the layout, puts a two-column grid on the video list, requests the default
 * list and then calls loadCategories. Each handled video response builds a new VideoAdapter whose
 * toggle listener packs six fields of the tapped item into an Intent for Vid_display, after a 1.5
 * second HUD wait when the item is checked. Category taps and searchVideos swap in a new adapter,
 * so the grid shows whichever response was handled last. Every adapter, layout manager and Intent
 * uses the context field set in onCreate.
 */
package daily.videostatus.prank.FullScreen_vid.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_vid.Vid_display;
import daily.videostatus.prank.FullScreen_vid.adapter.CategoryAdapter;
import daily.videostatus.prank.FullScreen_vid.adapter.VideoAdapter;
import daily.videostatus.prank.FullScreen_vid.api.ApiClient;
import daily.videostatus.prank.FullScreen_vid.api.Constants;
import daily.videostatus.prank.FullScreen_vid.api.VideoApi;
import daily.videostatus.prank.FullScreen_vid.model.CategoryResponse;
import daily.videostatus.prank.FullScreen_vid.model.VideoListResponse;

import java.util.ArrayList;

/**
 * Fragment with a horizontal category strip over a two-column video grid; tapping a video opens
 * Vid_display. The pager passes a search tag; the no-argument constructor, which the system uses
 * to re-create the fragment, passes none.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends androidx.fragment.app.Fragment {

    /**
     * Both are looked up in onCreateView; every callback that touches them assumes that method has
     * already run.
     */
    private RecyclerView categoryRecycler,videoRecycler;
    /**
     * Names shown in the category strip, held as a field so the list outlives each call to
     * loadCategories.
     */
    ArrayList<String> categoryNames=new ArrayList<>();

    /**
     * Each handled video response assigns a new adapter here, and the grid's adapter is set from
     * this field right after.
     */
    private VideoAdapter videoAdapter;

    /**
     * videoProgress is hidden when a list arrives and shown again, with the grid hidden, on each
     * category tap; categoryProgress is only ever hidden, once categories load.
     */
    private ProgressBar videoProgress,categoryProgress;

    private String searchTag;

    /**
     * The hosting activity, taken from getActivity() in onCreate and used for the HUD, layout
     * managers, adapters and Intents.
     */
    private Context context;

    /**
     * Chains to the tag constructor with an empty string, which the check there treats as no
     * search.
     */
    public HomeFragment(){
        this("");
    }

    /**
     * Stores the tag and, when it is non-empty, sends a search at once, before any view exists.
     * The callback uses the response only to decide on videoProgress; its video list is not handed
     * to any adapter. A null tag throws NullPointerException at equalsIgnoreCase.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(String searchTag){
        this.searchTag= searchTag;
        // Comparing against an empty string matches only an empty tag, so only a non-empty tag
        // starts a request.
        if(!searchTag.equalsIgnoreCase("")){
            // enqueue runs the call in the background, and on Android Retrofit delivers onResponse
            // or onFailure on the main thread, which is why the callbacks in this class can touch
            // views directly.
            ApiClient.getRetrofit()
                    .create(VideoApi.class)
                    .searchVideo(Constants.defaultKey, searchTag, "10")
                    .enqueue(new Callback<VideoListResponse>() {
                        @Override
                        public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                            // The progress bar is hidden only when the success field equals 1 and
                            // the view exists; anything else leaves it as it is.
                            if(response.body()!=null && response.body().getSuccess()==1 && videoProgress!=null){
                                HomeFragment.this.videoProgress.setVisibility(View.GONE);
                            }
                        }

                        // A failed search is ignored and the progress bar keeps whatever state it
                        // had.
                        @Override
                        public void onFailure(Call<VideoListResponse> call, Throwable t) {

                        }
                    });



        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView and every callback read this field rather than calling getActivity(), so it
        // must be set before onCreateView runs, which the fragment lifecycle ensures.
        this.context=getActivity();


    }
/**
 * Every checked tap calls progressHud.show() before its timer and progressHud.dismiss() after
 * starting the activity; unchecked taps call neither.
 */
KProgressHUD progressHud;
    /**
     * Replaced by a fresh two-column manager when the first video list arrives, so it then points
     * at the manager in use.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Inflates the layout, finds two lists and two progress bars, sets up the grid, starts the
     * default video request and then loadCategories, and returns the view before either response
     * can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false leaves attaching the view to its container to the fragment manager.
        View view=inflater.inflate(R.layout.fragment__home,container,false);
        // Built with the context from onCreate; every listener below shows and dismisses this one
        // instance.
        progressHud=new KProgressHUD(context);
        KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        this.categoryRecycler=(RecyclerView) view.findViewById(R.id.recyclervciew_main_category);
        this.videoRecycler=(RecyclerView) view.findViewById(R.id.recylerview_video);
        this.categoryRecycler.setNestedScrollingEnabled(true);

        this.videoProgress=(ProgressBar) view.findViewById(R.id.proressbar_videoview);
        this.categoryProgress=(ProgressBar) view.findViewById(R.id.progressbar_category);

       // Two spans put items two per row: for example, the item at index 3 lands in the second
       // row, right column.
       gridLayoutManager=new GridLayoutManager(this.context, 2);

        videoRecycler.setNestedScrollingEnabled(true);
        videoRecycler.setLayoutManager(gridLayoutManager);


        // Default list request; its callback builds the first adapter, so the grid is empty until
        // it returns.
        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .getSearchWithUser(Constants.defaultKey,  "10")
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        // An error status has no body: the grid stays empty.
                        if(response.body()==null){
                            return;
                        }

                        // Only success 1 hides the progress bar, but the adapter below is still
                        // built for any non-null body, whatever its success value.
                        if(response.body().getSuccess()==1){
                            HomeFragment.this.videoProgress.setVisibility(View.GONE);
                        }

                        // The listener reads the item at position from
                        // response.body().getVideoData(), the same body whose list this adapter is
                        // given, so a tapped position selects the matching row.
                        HomeFragment.this.videoAdapter=new VideoAdapter(HomeFragment.this.context, response.body().getVideoData(), new VideoAdapter.OnItemToggleListener() {
                            @Override
                            public void onItemToggled(int position, boolean isChecked) {
                                // A checked toggle waits on a timer with the HUD up; an unchecked
                                // one opens the player at once.
                                if(isChecked){
                                    // Show the progress HUD briefly before opening the video
                                    progressHud.show();
                                    // 1500 ms in total with a 1000 ms interval; onTick is empty,
                                    // so only onFinish, about 1.5 seconds after start, does
                                    // anything.
                                    new CountDownTimer(1500,1000) {

                                        public void onTick(long millisUntilFinished) {
                                        }
                                        public void onFinish() {
                                            // The fragment can be detached during the wait, and
                                            // startActivity on a detached fragment throws
                                            // IllegalStateException, so the timer stops here
                                            // instead.
                                            if(!isAdded()) return;
                                            // Packs six fields of the item at position under fixed
                                            // string keys: URL, id, tag, thumbnail, title and view
                                            // count.
                                            Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                            intent.putExtra("VideoUrl",  response.body().getVideoData().get(position).getVideoUrl());
                                            intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                                            intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                                            intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                                            intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                                            intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());

                                            HomeFragment.this.startActivity(intent);
                                            // Dismissed after startActivity returns, so the HUD
                                            // stays up for the whole wait.
                                            progressHud.dismiss();


                                        }
                                    }.start();
                                }else {
                                    // Same six extras as the timed path, sent with no delay and no
                                    // HUD.
                                    Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                    intent.putExtra("VideoUrl",  response.body().getVideoData().get(position).getVideoUrl());
                                    intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                                    intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                                    intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                                    intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                                    intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());

                                    HomeFragment.this.startActivity(intent);




                               }

                            }
                        });
                        // A vertical divider draws a line below each item, which separates the
                        // grid's rows.
                        HomeFragment.this.videoRecycler.addItemDecoration(new DividerItemDecoration(HomeFragment.this.context, DividerItemDecoration.VERTICAL));
                        // setHasFixedSize tells RecyclerView that adapter changes do not change
                        // its own size, so it can skip some layout passes.
                        HomeFragment.this.videoRecycler.setHasFixedSize(true);
                        // Replaces the manager set in onCreateView with a new two-column one for
                        // the grid.
                        HomeFragment.this.gridLayoutManager=new GridLayoutManager(HomeFragment.this.context, 2);



                        HomeFragment.this.videoRecycler.setLayoutManager(HomeFragment.this.gridLayoutManager);
                        videoRecycler.setAdapter(HomeFragment.this.videoAdapter);


                    }

                    // A failed first request leaves the grid with no adapter.
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                    }
                });

        // Started right after the video request; the two callbacks touch different views, so their
        // responses may arrive in either order.
        loadCategories();

        // Returned before any response, so both lists start with no adapter.
        return view;
    }



    /**
     * Builds three parallel style lists, requests the categories and, on success, fills
     * categoryNames and installs a CategoryAdapter whose click listener reloads the grid for the
     * tapped entry.
     */
    private void loadCategories() {
        // The three lists hold eleven resource ids each, in matching order, and go to
        // CategoryAdapter together.
        final ArrayList<Integer> borderList = new ArrayList<>();
        final ArrayList<Integer> backgroundList = new ArrayList<>();
        final ArrayList<Integer> colorList = new ArrayList<>();


        borderList.add(R.drawable.cat_item_border1);
        borderList.add(R.drawable.cat_item_border2);
        borderList.add(R.drawable.cat_item_border3);
        borderList.add(R.drawable.cat_item_border4);
        borderList.add(R.drawable.cat_item_border5);
        borderList.add(R.drawable.cat_item_border6);
        borderList.add(R.drawable.cat_item_border7);
        borderList.add(R.drawable.cat_item_border8);
        borderList.add(R.drawable.cat_item_border9);
        borderList.add(R.drawable.cat_item_border10);
        borderList.add(R.drawable.cat_item_border11);

        backgroundList.add(R.drawable.cat_item_fill_rounded_layout1);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout2);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout3);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout4);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout5);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout6);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout7);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout8);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout9);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout10);
        backgroundList.add(R.drawable.cat_item_fill_rounded_layout11);

        // These are color resource ids, not color values; they must be resolved through Resources
        // before use as colors.
        colorList.add(R.color.cat1);
        colorList.add(R.color.cat2);
        colorList.add(R.color.cat3);
        colorList.add(R.color.cat4);
        colorList.add(R.color.cat5);
        colorList.add(R.color.cat6);
        colorList.add(R.color.cat7);
        colorList.add(R.color.cat8);
        colorList.add(R.color.cat9);
        colorList.add(R.color.cat10);
        colorList.add(R.color.cat11);




        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .getSpecialCategory(Constants.defaultKey)
                .enqueue(new Callback<CategoryResponse>() {
                    // response is declared final so the click listener below can still read the
                    // category data when a tap comes later.
                    @Override
                    public void onResponse(Call<CategoryResponse> call, final Response<CategoryResponse> response) {
                        // Unless there is a body with success 1, nothing below runs: the strip gets
                        // no layout manager or adapter, and the category progress bar stays visible.
                        if(response.body()!=null && response.body().getSuccess()==1) {
                            HomeFragment.this.categoryProgress.setVisibility(View.GONE);
                            // Horizontal and not reversed, so the first name, "All", sits at the
                            // start edge of the strip.
                            categoryRecycler.setLayoutManager(new LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false));

                            // "All" is placed first, so categoryNames holds one more entry than
                            // getCategoryData(). For example, 5 categories give 6 names, with
                            // "All" at index 0. A reload starts the list afresh.
                            categoryNames.clear();
                            categoryNames.add("All");
                            for(int i=0;i<response.body().getCategoryData().size();i++){

                                categoryNames.add(response.body().getCategoryData().get(i).getCategoryName());

                            }

                            // The adapter gets both the raw category data and categoryNames; the
                            // listener below treats its position as an index into categoryNames.
                            CategoryAdapter categoryAdapter = new CategoryAdapter(colorList,borderList,backgroundList,context, response.body().getCategoryData(), categoryNames,  new CategoryAdapter.OnCategoryClickListener() {
                                @Override
                                public void onCategorySelected(int position) {
                                    // Position 0 is the "All" entry; the rest map to category data shifted by one
                                    if(position==0){
                                        // The grid is hidden and the spinner shown before the
                                        // request; only a response carrying a list undoes this.
                                        videoProgress.setVisibility(View.VISIBLE);
                                        videoRecycler.setVisibility(View.GONE);
                                        // The same default request as in onCreateView, sent again
                                        // on each tap of "All".
                                        ApiClient.getRetrofit()
                                                .create(VideoApi.class)
                                                .getSearchWithUser(Constants.defaultKey, "10")
                                                .enqueue(new Callback<VideoListResponse>() {
                                                    @Override
                                                    public void onResponse(Call<VideoListResponse> call1, Response<VideoListResponse> response1) {
                                                        // With no body or a null getVideoData(), the grid stays
                                                        // hidden and the progress bar stays visible.
                                                        if(response1.body()!=null && response1.body().getVideoData()!=null){
                                                            HomeFragment.this.videoProgress.setVisibility(View.GONE);
                                                            HomeFragment.this.videoRecycler.setVisibility(View.VISIBLE);
                                                            HomeFragment.this.videoAdapter=new VideoAdapter(HomeFragment.this.context, response1.body().getVideoData(), new VideoAdapter.OnItemToggleListener() {
                                                                // This listener's own position parameter shadows the
                                                                // category position of the enclosing method, so
                                                                // inside it position is the video index in
                                                                // response1's list.
                                                                @Override
                                                                public void onItemToggled(int position, boolean isChecked) {
                                                                    if(isChecked){
                                                                        progressHud.show();
                                                                        // Same 1.5 second HUD wait as on the first list,
                                                                        // reading from response1 instead.
                                                                        new CountDownTimer(1500,1000) {

                                                                            public void onTick(long millisUntilFinished) {
                                                                            }
                                                                            public void onFinish() {
                                                                                // The same detach check as the other timers, for the
                                                                                // same reason.
                                                                                if(!isAdded()) return;
                                                                                Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                                                                intent.putExtra("VideoUrl",  response1.body().getVideoData().get(position).getVideoUrl());
                                                                                intent.putExtra("VideoID", response1.body().getVideoData().get(position).getVideoId());
                                                                                intent.putExtra("SearchTag", response1.body().getVideoData().get(position).getTag());
                                                                                intent.putExtra("ImageUrl", response1.body().getVideoData().get(position).getThumbUrl());
                                                                                intent.putExtra("VideoTitle", response1.body().getVideoData().get(position).getVideoTitle());
                                                                                intent.putExtra("VideoView", response1.body().getVideoData().get(position).getView());

                                                                                HomeFragment.this.startActivity(intent);
                                                                                progressHud.dismiss();


                                                                            }
                                                                        }.start();
                                                                    }else {
                                                                        Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                                                        intent.putExtra("VideoUrl",  response1.body().getVideoData().get(position).getVideoUrl());
                                                                        intent.putExtra("VideoID", response1.body().getVideoData().get(position).getVideoId());
                                                                        intent.putExtra("SearchTag", response1.body().getVideoData().get(position).getTag());
                                                                        intent.putExtra("ImageUrl", response1.body().getVideoData().get(position).getThumbUrl());
                                                                        intent.putExtra("VideoTitle", response1.body().getVideoData().get(position).getVideoTitle());
                                                                        intent.putExtra("VideoView", response1.body().getVideoData().get(position).getView());

                                                                        HomeFragment.this.startActivity(intent);



                                                                    }

                                                                }
                                                            });

                                                            // Only the adapter changes here; the grid keeps the
                                                            // two-column manager already set on it.
                                                            HomeFragment.this.videoRecycler.setAdapter(HomeFragment.this.videoAdapter);




                                                        }
                                                    }

                                                    // A failed request leaves the grid hidden and the
                                                    // spinner showing, since both were switched before
                                                    // the call.
                                                    @Override
                                                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                                                    }
                                                });
                                    }else {
                                        // Any other position is a real category, read at position
                                        // minus one: tapping position 3 sends the id of data entry
                                        // 2, converted to a string.
                                        videoProgress.setVisibility(View.VISIBLE);
                                        videoRecycler.setVisibility(View.GONE);
                                        ApiClient.getRetrofit()
                                                .create(VideoApi.class)
                                                .getCategoryWiseVideo(Constants.defaultKey, String.valueOf(response.body().getCategoryData().get(position-1).getCategoryId()), "10")
                                                .enqueue(new Callback<VideoListResponse>() {
                                                    // Named response2, so inside this callback response
                                                    // still refers to the category response used above.
                                                    @Override
                                                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response2) {
                                                        // With no body or a null list this branch also leaves
                                                        // the grid hidden behind the progress bar.
                                                        if(response2.body()!=null && response2.body().getVideoData()!=null){

                                                            HomeFragment.this.videoProgress.setVisibility(View.GONE);
                                                            HomeFragment.this.videoRecycler.setVisibility(View.VISIBLE);

                                                            // Here position is the video index in response2's
                                                            // list, not the category position of the tap.
                                                            HomeFragment.this.videoAdapter=new VideoAdapter(HomeFragment.this.context, response2.body().getVideoData(), new VideoAdapter.OnItemToggleListener() {
                                                                @Override
                                                                public void onItemToggled(int position, boolean isChecked) {
                                                                    if(isChecked){
                                                                        progressHud.show();
                                                                        new CountDownTimer(1500,1000) {

                                                                            public void onTick(long millisUntilFinished) {
                                                                            }
                                                                            public void onFinish() {
                                                                                if(!isAdded()) return;
                                                                                Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                                                                intent.putExtra("VideoUrl",  response2.body().getVideoData().get(position).getVideoUrl());
                                                                                intent.putExtra("VideoID", response2.body().getVideoData().get(position).getVideoId());
                                                                                intent.putExtra("SearchTag", response2.body().getVideoData().get(position).getTag());
                                                                                intent.putExtra("ImageUrl", response2.body().getVideoData().get(position).getThumbUrl());
                                                                                intent.putExtra("VideoTitle", response2.body().getVideoData().get(position).getVideoTitle());
                                                                                intent.putExtra("VideoView", response2.body().getVideoData().get(position).getView());

                                                                                HomeFragment.this.startActivity(intent);
                                                                                progressHud.dismiss();


                                                                            }
                                                                        }.start();
                                                                    }else {
                                                                        // Unchecked: opens the player at once, with no HUD.
                                                                        Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                                                        intent.putExtra("VideoUrl",  response2.body().getVideoData().get(position).getVideoUrl());
                                                                        intent.putExtra("VideoID", response2.body().getVideoData().get(position).getVideoId());
                                                                        intent.putExtra("SearchTag", response2.body().getVideoData().get(position).getTag());
                                                                        intent.putExtra("ImageUrl", response2.body().getVideoData().get(position).getThumbUrl());
                                                                        intent.putExtra("VideoTitle", response2.body().getVideoData().get(position).getVideoTitle());
                                                                        intent.putExtra("VideoView", response2.body().getVideoData().get(position).getView());

                                                                        HomeFragment.this.startActivity(intent);




                                                                    }

                                                                }
                                                            });

                                                            // Setting a new adapter replaces the grid's previous
                                                            // list and its listener.
                                                            HomeFragment.this.videoRecycler.setAdapter(HomeFragment.this.videoAdapter);

                                                        }
                                                    }

                                                    // As with "All", a failure leaves the grid hidden
                                                    // behind the visible spinner.
                                                    @Override
                                                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                                                    }
                                                });
                                    }
                                }
                            });
                            // Set only after categoryNames has been filled, so the strip's first
                            // layout sees every name.
                            categoryRecycler.setAdapter(categoryAdapter);
                        }


                    }

                    // A failed category request leaves the strip without an adapter and its
                    // progress bar unchanged.
                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Sends a text search and, on a body with a list, swaps in a new adapter. It changes neither
     * progress bar nor grid visibility, so a grid hidden by a pending category load stays hidden
     * until that load returns. It must be called after onCreateView, because the callback uses
     * videoRecycler.
     */
    public void searchVideos(String query) {
        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .searchVideo(Constants.defaultKey, query, "10")
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call1, Response<VideoListResponse> response) {
                        // No body or a null list leaves the current adapter and its results in place.
                        if(response.body()!=null && response.body().getVideoData()!=null){
                            // Assigns the same field that the other callbacks reach through
                            // HomeFragment.this.
                            videoAdapter=new VideoAdapter(HomeFragment.this.context, response.body().getVideoData(), new VideoAdapter.OnItemToggleListener() {
                                @Override
                                public void onItemToggled(int position, boolean isChecked) {
                                    if(isChecked){
                                        // Same timed open as the other lists, reading the search
                                        // response.
                                        progressHud.show();
                                        new CountDownTimer(1500,1000) {

                                            public void onTick(long millisUntilFinished) {
                                            }
                                            public void onFinish() {
                                                if(!isAdded()) return;
                                                Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                                intent.putExtra("VideoUrl",  response.body().getVideoData().get(position).getVideoUrl());
                                                intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                                                intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                                                intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                                                intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                                                intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());

                                                HomeFragment.this.startActivity(intent);
                                                progressHud.dismiss();


                                            }
                                        }.start();
                                    }else {
                                        Intent intent = new Intent(HomeFragment.this.context, Vid_display.class);
                                        intent.putExtra("VideoUrl",  response.body().getVideoData().get(position).getVideoUrl());
                                        intent.putExtra("VideoID", response.body().getVideoData().get(position).getVideoId());
                                        intent.putExtra("SearchTag", response.body().getVideoData().get(position).getTag());
                                        intent.putExtra("ImageUrl", response.body().getVideoData().get(position).getThumbUrl());
                                        intent.putExtra("VideoTitle", response.body().getVideoData().get(position).getVideoTitle());
                                        intent.putExtra("VideoView", response.body().getVideoData().get(position).getView());

                                        HomeFragment.this.startActivity(intent);

                                    }

                                }
                            });

                            // Only the adapter changes; the layout manager and dividers stay as
                            // earlier code left them.
                            HomeFragment.this.videoRecycler.setAdapter(HomeFragment.this.videoAdapter);



                        }
                    }

                    // A failed search leaves the grid and its current adapter unchanged.
                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {

                    }
                });
    }
}
