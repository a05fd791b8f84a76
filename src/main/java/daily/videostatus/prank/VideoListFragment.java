/*
 * Shows a one-column list of category cards fetched from a web service, with swipe-to-refresh and
 * a retry panel. onCreateView wires the views, hands the static videoList to a VideoGridAdapter
 * and calls loadVideos. loadVideos posts form parameters; on success it rebuilds videoList from
 * every category array in the reply and notifies the adapter, and otherwise it swaps the list for
 * the no-internet panel. onRefresh and a tap on the panel's icon both call loadVideos again, and
 * every reply clears videoList first.
 */
package daily.videostatus.prank;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private AdHelper adHelper;
    private VideoGridAdapter adapter;
    private CacheHelper cacheHelper;
    GridLayoutManager gridLayoutManager;
    private FloatingActionButton floatingButton;
    private ImageView internetIcon;
    private LinearLayout noInternetLayout;
    private KProgressHUD progressHud;
    private SwipeRefreshLayout refreshLayout;
    ArrayList<String> thumbnails = new ArrayList();
    ArrayList<String> titles = new ArrayList();
    ArrayList<String> links = new ArrayList();
    ArrayList<String> urls = new ArrayList<>();
    private RecyclerView videoRecycler;
    /**
     * Static, so one list is shared by every instance of this fragment and outlives any single
     * view. The adapter holds this same object, so clear and add calls here show up once
     * notifyDataSetChanged runs.
     */
    public static ArrayList<VideoModel> videoList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View rootView = layoutInflater.inflate(R.layout.fracate, viewGroup, false);
        setHasOptionsMenu(true);

        adHelper = new AdHelper(getActivity());

        cacheHelper = new CacheHelper(getActivity());
        floatingButton = (FloatingActionButton) rootView.findViewById(R.id.mFloatingActionButton);
        floatingButton.setVisibility(View.GONE);
        internetIcon = (ImageView) rootView.findViewById(R.id.imgInternetNetwork);
        internetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the icon on the no-internet panel retries the load.
                loadVideos();
            }
        });
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.llInternetNetwork);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Posted so it runs on the UI thread after the layout is attached, turning off any refresh
        // spinner before loading starts.
        refreshLayout.post(new ResetRefreshTask());
        videoRecycler = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        adapter = new VideoGridAdapter(getActivity(),videoList,titles,thumbnails,urls);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        videoRecycler.setLayoutManager(gridLayoutManager);
        videoRecycler.setAdapter(adapter);
        loadVideos();
        return rootView;

    }




    /**
     * Each call builds a new KProgressHUD and a new request queue, so it needs an attached
     * fragment. The HUD is cancellable, so the user can close it while the request keeps running.
     */
    public void loadVideos() {

        this.progressHud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        this.progressHud.setCancellable(true);

        this.progressHud.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, "http://videostatus-api.example/Webservice/generalize_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The old rows are dropped even when the reply turns out to be a refusal or
                // unparseable, which leaves an empty list behind the panel.
                VideoListFragment.videoList.clear();

                try {
                    JSONObject responseObject = new JSONObject(response);
                    // Only a success value that reads as "1" is accepted; a missing field counts
                    // as a refusal.
                    if (responseObject.optString("success").equals("1")) {
                        try {
                            // every key apart from "success" and "message" is a category holding its image entries
                            Iterator keys = responseObject.keys();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                Log.e(VolleyLog.TAG, "onResponse: "+key );
                                if (!(key.equals("success") || key.equals("message"))) {
                                    Log.e(VolleyLog.TAG, "onResponse: success " );
                                    JSONArray entries = new JSONArray();
                                    if (responseObject.has(key)) {
                                        // A category value that is not a JSON array makes
                                        // getJSONArray throw, which ends the loop through the
                                        // inner catch.
                                        entries = responseObject.getJSONArray(key);

                                    }
                                    VideoModel videoModel = new VideoModel();
                                    // The category key itself fills id, title and thumbnail image,
                                    // and below it also fills path, tags and likes.
                                    videoModel.setVideoID(key);
                                    videoModel.setTitle(key);
                                    videoModel.setThumbImage(key);

                                    // Needs at least five entries, indices 0 to 4, each with an
                                    // images string. With only three entries, getJSONObject(3)
                                    // throws before the add, so that category is left out, and so
                                    // is every key after it; the categories already added remain.
                                    // Region repeats entry 2, duration repeats entry 0 and quality
                                    // repeats entry 4.
                                    videoModel.setSubtitle(entries.getJSONObject(0).getString("images"));
                                    videoModel.setAuthor(entries.getJSONObject(1).getString("images"));
                                    videoModel.setCategory(entries.getJSONObject(2).getString("images"));
                                    videoModel.setLanguage(entries.getJSONObject(3).getString("images"));
                                    videoModel.setGenre(entries.getJSONObject(4).getString("images"));
                                    videoModel.setRegion(entries.getJSONObject(2).getString("images"));
                                    videoModel.setDuration(entries.getJSONObject(0).getString("images"));
                                    videoModel.setQuality(entries.getJSONObject(4).getString("images"));

                                    videoModel.setVideoPath(key);
                                    videoModel.setTags(key);
                                    videoModel.setLikes(key);

                                    videoModel.setTimestamp(0L);
                                    VideoListFragment.videoList.add(videoModel);
                                }
                            }


                            VideoListFragment.this.adapter.notifyDataSetChanged();
                            VideoListFragment.this.videoRecycler.setVisibility(View.VISIBLE);
                            VideoListFragment.this.noInternetLayout.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // the categories parsed before the bad one replace the old rows
                            VideoListFragment.this.adapter.notifyDataSetChanged();
                        }
                        // Runs after either branch of the inner try, so the HUD closes once
                        // parsing ends, however it ended.
                        VideoListFragment.this.progressHud.dismiss();
                    } else {
                        // A refusal ends the loading on the same panel as a network error.
                        VideoListFragment.this.progressHud.dismiss();
                        VideoListFragment.this.videoRecycler.setVisibility(View.GONE);
                        VideoListFragment.this.internetIcon.setVisibility(View.VISIBLE);
                        VideoListFragment.this.noInternetLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any other failure, such as a reply that is not a JSON object, shows the same
                    // panel as a network error.
                    VideoListFragment.this.progressHud.dismiss();
                    VideoListFragment.this.videoRecycler.setVisibility(View.GONE);
                    VideoListFragment.this.internetIcon.setVisibility(View.VISIBLE);
                    VideoListFragment.this.noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VideoListFragment.this.progressHud.dismiss();
                VideoListFragment.this.noInternetLayout.setVisibility(View.VISIBLE);
                VideoListFragment.this.videoRecycler.setVisibility(View.GONE);
                VideoListFragment.this.internetIcon.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body; Volley reads getParams to build the body
                // of a POST StringRequest.
                HashMap hashMap = new HashMap();
                hashMap.put("category_name", "Full_Screen_Video_Status");
                hashMap.put("string", "string");
                return hashMap;
            }
        };

        // Timeout is 60000 ms with one retry. With a backoff multiplier of 1.0, Volley adds the
        // current timeout times 1.0, so the retry waits 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }

    @Override
    public void onRefresh() {
        // Both branches clear the rows first, so a refresh always blanks the list. The final
        // setRefreshing(false) runs after either branch, so the swipe spinner turns off at once
        // and the HUD from loadVideos is the visible progress.
        if (isNetworkAvailable()) {
            videoList.clear();
            adapter.notifyDataSetChanged();
            loadVideos();
            refreshLayout.setRefreshing(true);
        } else {
            // Offline, no request is sent: the panel and a toast appear, and the cleared list
            // stays empty until the icon or another swipe retries.
            videoList.clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            noInternetLayout.setVisibility(View.VISIBLE);
            internetIcon.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Network Present!!", Toast.LENGTH_SHORT).show();
        }
        refreshLayout.setRefreshing(false);
    }



    /**
     * True whenever the system reports an active network, even one not yet connected. It needs the
     * fragment attached, because it goes through getActivity().
     */
    public boolean isNetworkAvailable() {
        return ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Turns the swipe spinner off; it is posted once from onCreateView.
     */
    class ResetRefreshTask implements Runnable {
        ResetRefreshTask() {
        }

        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    }
}
