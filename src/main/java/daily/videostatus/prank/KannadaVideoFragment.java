/*
 * Fetches the Kannada video list as JSON and shows it in a two-column grid of VideoItem entries
 * through a VideoAdapter. onCreateView inflates the shared fragment_hindi layout and calls
 * loadKannadaVideos, which queues a Volley POST. The success listener builds the list and then
 * sets the layout manager and adapter. The error listener shows the Volley message as a toast. No
 * loading dialog is shown, so the grid area is simply empty until the reply arrives.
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

public class KannadaVideoFragment extends Fragment {

    RecyclerView recycler;
    List<VideoItem> videos;
    VideoAdapter adapter;
    /**
     * Folder and file names use the spelling Kannad, and the path's spaces are encoded as %20.
     */
    private String url="http://videocontent.example/app/Video%20Category/Kannad%20Video/Kannad%20FullScreen%20Video.json";
    public KannadaVideoFragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_hindi, container, false);


        recycler=rootView.findViewById(R.id.recylerview);
        loadKannadaVideos();

        return rootView;
    }


    /**
     * Must run while attached, because getContext() supplies the request queue created on each
     * call.
     */
    private void loadKannadaVideos() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject obj = new JSONObject(response);
// setting values to arraylist
                    videos = new ArrayList<>();
                    // Each element of "array" needs string fields Name, Video and Image. One bad
                    // element throws JSONException, so no grid is set, even for the good elements
                    // before it.
                    JSONArray categories = obj.getJSONArray("array");
                    for(int i = 0; i< categories.length();i++)
                    {
                        VideoItem category=new VideoItem();
                        JSONObject cate = categories.getJSONObject(i);
                        category.setTitle(cate.getString("Name"));
                        category.setVideoUrl(cate.getString("Video"));
                        category.setThumbUrl(cate.getString("Image"));
                        videos.add(category);
                    }

                    // The layout manager is attached only here, after a successful parse, so the
                    // RecyclerView has none before then.
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recycler.setLayoutManager(layoutManager);
                    adapter=new VideoAdapter(videos,getContext());
                    recycler.setAdapter(adapter);
                }

                catch (JSONException e) {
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

        Volley.newRequestQueue(getContext()).add(stringRequest);
    }
}
