/*
 * Fetches duet videos from a web service and shows them as a one-column list. onCreateView puts up
 * a loading dialog, inflates the layout, keeps the RecyclerView and calls loadVideos, which sends
 * one Volley POST. The reply arrives later on the main thread. On success the listener builds
 * DuetVideo objects from the duet_videos array and only then attaches a layout manager and a
 * CategoryAdapter. The dialog, list and adapter are fields because the listeners reach them after
 * onCreateView has returned.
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

public class HomeFragment2 extends Fragment {
    private String url = "http://api.example/Webservice/generalize_data.php";
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    List<DuetVideo> duetVideos;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Built per view, so each load has its own dialog, and both listeners close it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        View v = layoutInflater.inflate(R.layout.fragment_home_new, viewGroup, false);
        recyclerView = v.findViewById(R.id.recylerview_home);
        // Runs after recyclerView is assigned, because the success listener writes into it.
        loadVideos();
        return v;
    }

    private void loadVideos() {
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed reply that falls into the catch below
                // still clears the dialog.
                if (progressDialog != null) progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each getString throws JSONException if an entry lacks videos or images,
                    // which drops the whole list and leaves the view empty.
                    duetVideos = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("duet_videos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DuetVideo video;
                        video = new DuetVideo();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        video.setVideos(jsonobject.getString("videos"));
                        video.setImages(jsonobject.getString("images"));
                        duetVideos.add(video);
                    }

                    // A span count of 1 with vertical orientation gives one item per row, so 4
                    // videos fill 4 rows.
                    GridLayoutManager recylerViewLayoutManager = new GridLayoutManager(getContext(), 1);
                    recylerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(recylerViewLayoutManager);
                    adapter = new CategoryAdapter(duetVideos, getContext());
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
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        // getContext is non-null here because this runs from onCreateView while attached;
        // newRequestQueue builds a separate queue for this one request.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
