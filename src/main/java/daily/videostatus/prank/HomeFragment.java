package daily.videostatus.prank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "Full_Screen" array from the generalize_data reply and shows each video and image pair
 * in a two-column grid.
 */
public class HomeFragment extends androidx.fragment.app.d {

  RecyclerView recycler;
  List<DuetVideo>items;
  DuetAdapter adapter;
  ProgressDialog progressDialog;
  /**
   * Same address as the list in VideoListFragment, but only the "Full_Screen" key is read here.
   */
  private String url = "http://videostatus-api.example/Webservice/generalize_data.php";


    public HomeFragment() {

    }

        @Override
    public void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

            // Shown before the request starts; only the response listener dismisses it.
            progressDialog = new ProgressDialog(p());
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("LOADING");
            progressDialog.show();
        View rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        recycler=rootView.findViewById(R.id.recylerview_home);
        loadHomeVideos();

       return rootView;
    }

    private void loadHomeVideos() {
        com.a.a.a.l stringRequest=new com.a.a.a.l(1, url, new com.a.a.o.b_2<String>() {
            @Override
            public void a(String response) {
                // Dismissed before parsing, so a JSON failure below still closes the dialog.
                if(progressDialog!=null) {
                    progressDialog.dismiss();
                }

                try {
                    JSONObject obj = new JSONObject(response);
// setting values to arraylist
                    items = new ArrayList<>();
                    // A reply without "Full_Screen" throws JSONException; it is printed, and the
                    // grid is left with no adapter.
                    JSONArray categories = obj.getJSONArray("Full_Screen");
                    for(int i = 0; i< categories.length();i++)
                    {
                        DuetVideo category=new DuetVideo();
                        JSONObject cate = categories.getJSONObject(i);
                        // Both "videos" and "images" are required; one missing entry stops the
                        // loop, and none of the items are shown.
                        category.setVideoUrl(cate.getString("videos"));
                        category.setThumbUrl(cate.getString("images"));
                        items.add(category);
                    }

                    // A new layout manager and adapter are built on every response.
                    GridLayoutManager layoutManager = new GridLayoutManager(n(),2);
                    layoutManager.b(1);
                    recycler.setLayoutManager(layoutManager);
                    adapter=new DuetAdapter(items,n());
                    recycler.setAdapter(adapter);
                }

                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t error) {
                Toast.makeText(p(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });

        com.a.a.a.m.a(n()).a(stringRequest);



    }


}
