/*
 * Fetches a JSON list of Telugu videos and shows them in a two-column grid, with no loading
 * dialog. onCreateView inflates the shared fragment_hindi layout, stores the RecyclerView and
 * calls loadVideos, which posts one Volley request. When the reply arrives, the success listener
 * turns each entry of array into a VideoItem from Name, Video and Image. It then sets a grid
 * manager and a VideoAdapter. Errors end in a toast only. The list stays empty until a reply is
 * parsed.
 */
package daily.videostatus.prank;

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

public class TeluguVideosFragment extends Fragment {

    private String url = "http://videos.example/app/Video%20Category/Telugu%20Video/Telugu%20FullScreen%20Video.json";
    RecyclerView recyclerView;
    VideoAdapter adapter;
    List<VideoItem> videos;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.fragment_hindi, viewGroup, false);
        recyclerView = v.findViewById(R.id.recylerview);
        // Must come after recyclerView is assigned, as the response listener uses it.
        loadVideos();
        return v;
    }

    private void loadVideos() {
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any entry missing Name, Video or Image throws, and the catch leaves no
                    // adapter set.
                    videos = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("array");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoItem video;
                        video = new VideoItem();
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        video.setTitle(jsonobject.getString("Name"));
                        video.setVideoUrl(jsonobject.getString("Video"));
                        video.setThumbUrl(jsonobject.getString("Image"));
                        videos.add(video);
                    }

                    // Two columns, vertical: 5 videos give 3 rows, the last with one item.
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
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        // getContext is non-null because this runs during onCreateView; the new queue serves only
        // this request.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
