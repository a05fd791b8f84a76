/*
 * Fetches a JSON list of Tamil videos and shows them in a two-column grid, without a loading
 * dialog. onCreateView inflates the shared fragment_hindi layout, keeps the RecyclerView and calls
 * loadVideos, which sends one Volley POST. Later, on the main thread, the success listener maps
 * each entry of array to a VideoItem with Name, Video and Image. It then attaches a grid manager
 * and a VideoAdapter. The error listener only toasts the message. Until a reply arrives, the list
 * has no adapter and shows nothing.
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

public class TamilVideosFragment extends Fragment {

    private String url = "http://videos.example/app/Video%20Category/Tamil%20Video/Tamil%20FullScreen%20Video.json";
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
        // Called after recyclerView is set, because the response listener fills it.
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
                    // A new list per reply; one entry lacking Name, Video or Image throws and the
                    // catch leaves the list unshown.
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

                    // Span 2, vertical: 5 videos become 3 rows, the last with one item.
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


        // getContext is non-null here since this runs inside onCreateView; newRequestQueue makes a
        // queue for just this request.
        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
