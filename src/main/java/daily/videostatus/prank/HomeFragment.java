/*
 * Loads the full-screen video list from a web service and shows it as a two-column grid of
 * DuetVideo items through a CategoryAdapter. onCreateView shows a loading dialog, inflates
 * fragment_home_new and starts loadHomeVideos. The Volley success listener dismisses the dialog
 * and parses the reply, and only then sets the layout manager and adapter. The error listener
 * toasts the Volley message. The POST carries no form parameters, since getParams is not
 * overridden.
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

public class HomeFragment extends Fragment {

  RecyclerView recycler;
  List<DuetVideo>items;
  CategoryAdapter adapter;
  ProgressDialog progressDialog;
  /**
   * Same endpoint that VideoListFragment posts to, but here it is sent without the category_name
   * form parameter.
   */
  private String url = "http://videostatus-api.example/Webservice/generalize_data.php";


    public HomeFragment() {

    }

        @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

            // Shown before the request starts; both listeners dismiss it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("LOADING");
            progressDialog.show();
        View rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        recycler=rootView.findViewById(R.id.recylerview_home);
        loadHomeVideos();

       return rootView;
    }

    /**
     * Needs an attached fragment, because the request queue is built from getContext() on each
     * call.
     */
    private void loadHomeVideos() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }

                try {
                    JSONObject obj = new JSONObject(response);
// setting values to arraylist
                    items = new ArrayList<>();
                    // Only the "Full_Screen" array of the reply is read. Each element must have
                    // string fields videos and images, or else JSONException drops the whole list.
                    JSONArray categories = obj.getJSONArray("Full_Screen");
                    for(int i = 0; i< categories.length();i++)
                    {
                        DuetVideo category=new DuetVideo();
                        JSONObject cate = categories.getJSONObject(i);
                        // No title is set: an element {"videos":"v","images":"i"} becomes a
                        // DuetVideo with video URL v and thumb URL i.
                        category.setVideoUrl(cate.getString("videos"));
                        category.setThumbUrl(cate.getString("images"));
                        items.add(category);
                    }

                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recycler.setLayoutManager(layoutManager);
                    adapter=new CategoryAdapter(items,getContext());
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
                if (progressDialog != null) progressDialog.dismiss();
                // Shows Volley's error text; the grid stays empty and no retry is offered from
                // this screen.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

        Volley.newRequestQueue(getContext()).add(stringRequest);



    }


}
