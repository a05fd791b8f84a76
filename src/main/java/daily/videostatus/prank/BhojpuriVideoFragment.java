/*
 * Fetches a JSON list with a Volley POST, turns each entry of its "array" into a VideoItem, and
 * shows the items in a two-column vertical grid through VideoAdapter. onCreateView shows a loading
 * dialog before it starts the request, and each of the two reply listeners dismisses it. A reply
 * that fails to parse is only logged, so the grid then gets no adapter.
 */
package daily.videostatus.prank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the Bhojpuri list and shows it in a two-column grid, with a loading dialog while the
 * request is pending.
 */
public class BhojpuriVideoFragment extends Fragment {


    /**
     * Each reply is read as an object whose "array" holds entries with "Name", "Video" and "Image"
     * strings.
     */
    private String url = "http://videos.example/app/Video%20Category/Bhojpuri%20Video/Bhojpuri%20FullScreen%20Video.json";
    RecyclerView recyclerView;
    VideoAdapter adapter;
    List<VideoItem> videos;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The dialog is shown before the request starts, so it covers the whole wait; a touch
        // outside it doesn't cancel it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        View v = layoutInflater.inflate(R.layout.fragment_hindi, viewGroup, false);
        recyclerView = v.findViewById(R.id.recylerview);
        loadVideos();
        return v;
    }

    private void loadVideos() {
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a reply that fails to parse still clears the
                // dialog.
                if (progressDialog != null) progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A fresh list per reply, so a later reply replaces the rows rather than
                    // adding to them.
                    videos = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("array");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoItem video;
                        video = new VideoItem();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which drops the
                        // whole list, not just this entry.
                        video.setTitle(jsonobject.getString("Name"));
                        video.setVideoUrl(jsonobject.getString("Video"));
                        video.setThumbUrl(jsonobject.getString("Image"));
                        videos.add(video);
                    }

                    // The layout manager is set only once data arrives; until then the
                    // RecyclerView has none.
                    GridLayoutManager recylerViewLayoutManager = new GridLayoutManager(getContext(), 2);
                    recylerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(recylerViewLayoutManager);
                    adapter = new VideoAdapter(videos, getContext());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The screen was left before the reply: no context to show it on.
                if (getContext() == null) return;
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        // A new request queue is made for each load; the context is present here because this runs
        // from onCreateView.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
