/*
 * Lists the liked videos stored in VideoDatabase and opens Vid_display for the one tapped.
 * onCreateView inflates the layout, sets the label font and sets up the global ImageLoader.
 * onResume reads the liked table again each time the fragment comes back to the foreground and
 * rebuilds a two-column grid, and reload does the same into a vertical list. When the table is
 * empty, the no-data layout replaces the list and no new adapter is set.
 */
package daily.videostatus.prank.FullScreen_vid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import daily.videostatus.prank.FullScreen_vid.Vid_display;
import daily.videostatus.prank.FullScreen_vid.adapter.VideoListAdapter;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;
import daily.videostatus.prank.FullScreen_vid.model.ItemInfo;
import daily.videostatus.prank.R;

import java.util.ArrayList;

public class LikedVideosFragment extends Fragment {

    private Context context;
    private VideoDatabase database;
    private RecyclerView recyclerView;
    private ArrayList<ItemInfo> likedVideos;
    private VideoListAdapter adapter;
    private RelativeLayout noDataLayout;
    GridLayoutManager layoutManager;

    private TextView labelOne, labelTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__menu, container, false);
        // Created here so that it exists before onResume or reload query it.
        database = new VideoDatabase(context);
        labelOne = view.findViewById(R.id.txt_one);
        labelTwo = view.findViewById(R.id.txt_two);
        // createFromAsset throws if Roboto-Light.ttf is not in the app's assets.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        labelOne.setTypeface(font);
        labelTwo.setTypeface(font);
        // ImageLoader is a process-wide singleton. Memory and disk caching become the defaults for
        // every display call that gives no options of its own. A second init on an already
        // initialised loader is ignored, so returning to this view keeps the first configuration.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build())
                .build());
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rlout_no_data_found);
        recyclerView = view.findViewById(R.id.recylerview__favirate_video);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so likes removed on another screen drop out of
        // this list.
        likedVideos = database.getLikedVideos();
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With no rows, an adapter set on an earlier pass stays attached but the list is hidden.
        if (likedVideos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new VideoListAdapter(context, likedVideos, this, new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, Vid_display.class);
                    intent.putExtra("VideoUrl", likedVideos.get(position).getVideoUrl());
                    // VideoID is sent as an int here, not as a String as in HistoryFragment.
                    // parseInt throws NumberFormatException when the stored videoid is not a
                    // decimal integer, e.g. "12a".
                    intent.putExtra("VideoID", Integer.parseInt(likedVideos.get(position).getVideoId()));
                    intent.putExtra("ImageUrl", likedVideos.get(position).getImageUrl());
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    public void reload() {
        likedVideos = database.getLikedVideos();
        // A single vertical column instead of the grid from onResume; the next onResume switches
        // it back to two columns.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (likedVideos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new VideoListAdapter(context, likedVideos, this, new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(context, Vid_display.class);
                    intent.putExtra("VideoUrl", likedVideos.get(position).getVideoUrl());
                    // Same int conversion and NumberFormatException case as the grid handler in
                    // onResume.
                    intent.putExtra("VideoID", Integer.parseInt(likedVideos.get(position).getVideoId()));
                    intent.putExtra("ImageUrl", likedVideos.get(position).getImageUrl());
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }
}
