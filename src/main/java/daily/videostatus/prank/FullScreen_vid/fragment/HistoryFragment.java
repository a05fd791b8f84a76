/*
 * Shows the user's downloaded and watched videos in two lists read from VideoDatabase, and opens
 * Vid_display when an item is tapped. onCreate makes the database helper. onCreateView loads both
 * tables into the list fields and binds them to two-column grids, and reload repeats the load into
 * horizontal rows. The click handlers read from the fields downloadedVideos and watchedVideos at
 * the moment they run, so they use whichever lists were loaded last. Some taps are delayed by a
 * 1500 ms CountDownTimer, and the player starts when it finishes only if the fragment is still
 * added.
 */
package daily.videostatus.prank.FullScreen_vid.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;

import daily.videostatus.prank.FullScreen_vid.Vid_display;
import daily.videostatus.prank.FullScreen_vid.adapter.SmallVideoAdapter;
import daily.videostatus.prank.FullScreen_vid.adapter.SmallVideoAdapter2;
import daily.videostatus.prank.FullScreen_vid.database.VideoDatabase;
import daily.videostatus.prank.FullScreen_vid.model.VideoDetails;
import daily.videostatus.prank.FullScreen_vid.model.VideoExtras;
import daily.videostatus.prank.R;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    private Context context;
    private VideoDatabase database;
    private RecyclerView downloadRecycler, watchedRecycler;
    private LinearLayout adContainer;
    /**
     * Both lists start empty so they are never null before the first load; each load replaces them
     * with new lists.
     */
    private ArrayList<VideoDetails> downloadedVideos = new ArrayList<>();
    private ArrayList<VideoExtras> watchedVideos = new ArrayList<>();
    private SmallVideoAdapter downloadAdapter;
    private SmallVideoAdapter2 watchedAdapter;
    private RelativeLayout noDataLayout;
    private LinearLayout dataLayout;
    /**
     * Assigned twice in onCreateView; each RecyclerView keeps the manager it was given, so losing
     * the first reference does no harm.
     */
    GridLayoutManager layoutManager;
    /**
     * Shown with a label before a delayed open and dismissed when the timer finishes.
     */
    KProgressHUD progressHud;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host Activity, stored once and used for the database, the HUD and every Intent.
        context = getActivity();
        database = new VideoDatabase(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__history, container, false);
        progressHud = new KProgressHUD(context);
        KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        adContainer = view.findViewById(R.id.native_ad_container02);
        downloadRecycler = view.findViewById(R.id.recyclerview_download_video);
        watchedRecycler = view.findViewById(R.id.recyclerview_watched_video);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rlout_no_data_found);
        dataLayout = (LinearLayout) view.findViewById(R.id.rlout_data);
        // Both lists are kept out of nested scrolling with their parent layout.
        downloadRecycler.setNestedScrollingEnabled(false);
        watchedRecycler.setNestedScrollingEnabled(false);
        downloadedVideos = database.getDownloadedVideos();
        watchedVideos = database.getWatchedVideos();
        // Example: 0 downloads and 3 watched rows still show dataLayout; only 0 and 0 shows the
        // no-data layout.
        if (downloadedVideos.size() == 0 && watchedVideos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }


        // Two columns. Each RecyclerView needs its own manager, because RecyclerView refuses a
        // layout manager that is already attached to another one.
        layoutManager = new GridLayoutManager(context, 2);
        downloadRecycler.setLayoutManager(layoutManager);
        // When showAd is true, the item opens after progressHud shows the text and a 1500 ms
        // timer ends. Otherwise it opens at once.
        watchedAdapter = new SmallVideoAdapter2(context, watchedVideos, new SmallVideoAdapter2.OnItemActionListener() {
            @Override
            public void onItemAction(int position, boolean showAd) {
                if (showAd) {
                    progressHud.setLabel("Ads Show")
                            .show();
                    new CountDownTimer(1500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The timer can finish after the user has left. isAdded stops
                            // startActivity from running on a detached fragment.
                            if (!isAdded()) return;
                            Intent intent = new Intent(context, Vid_display.class);
                            // position is looked up in watchedVideos when the timer finishes, 1.5
                            // s after the tap.
                            intent.putExtra("VideoUrl", watchedVideos.get(position).getVideoUrl());
                            intent.putExtra("VideoID", watchedVideos.get(position).getVideoId());
                            intent.putExtra("ImageUrl", watchedVideos.get(position).getImageUrl());
                            startActivity(intent);
                            // Dismissed only after the player has been requested, so the HUD
                            // covers the whole wait.
                            progressHud.dismiss();
                        }
                    }.start();
                } else {
                    Intent intent = new Intent(context, Vid_display.class);
                    intent.putExtra("VideoUrl", watchedVideos.get(position).getVideoUrl());
                    intent.putExtra("VideoID", watchedVideos.get(position).getVideoId());
                    intent.putExtra("ImageUrl", watchedVideos.get(position).getImageUrl());
                    startActivity(intent);
                }
            }
        });
        watchedRecycler.setAdapter(watchedAdapter);

        // A fresh manager for the second list, for the reason given at the first one.
        layoutManager = new GridLayoutManager(context, 2);
        watchedRecycler.setLayoutManager(layoutManager);
        downloadAdapter = new SmallVideoAdapter(context, downloadedVideos, new SmallVideoAdapter.OnVideoClickListener() {

            @Override
            public void onVideoClick(int position, boolean forPlay) {
                // Download taps always wait the full 1500 ms, whatever forPlay is. onTick is
                // empty, so the 1000 ms tick interval has no effect.
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()) return;
                        Intent intent = new Intent(context, Vid_display.class);
                        // Opens from the downloads list pass no ImageUrl extra, unlike the watched
                        // list.
                        intent.putExtra("VideoUrl", downloadedVideos.get(position).getVideoUrl());
                        intent.putExtra("VideoID", downloadedVideos.get(position).getVideoId());
                        startActivity(intent);
                        progressHud.dismiss();
                    }
                }.start();
            }

        });
        downloadRecycler.setAdapter(downloadAdapter);
        return view;
    }

    /**
     * Re-reads both tables and rebuilds both adapters in horizontal single-row lists. The no-data
     * layout shows only when both tables are empty, as when the view was built.
     */
    public void reload() {
        // Needs onCreateView to have run first, because the layouts and RecyclerViews used below
        // are assigned there.
        downloadedVideos = database.getDownloadedVideos();
        watchedVideos = database.getWatchedVideos();
        if (downloadedVideos.size() == 0 && watchedVideos.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }

        // A new LinearLayoutManager on each call, so repeated reloads never reuse a manager that
        // is already attached.
        watchedRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        watchedAdapter = new SmallVideoAdapter2(context, watchedVideos, new SmallVideoAdapter2.OnItemActionListener() {
            @Override
            public void onItemAction(int position, boolean showAd) {
                if (showAd) {
                    progressHud.setLabel("Ads Show")
                            .show();
                    // Same delayed open as the watched handler in onCreateView, reading the lists
                    // reloaded above.
                    new CountDownTimer(1500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!isAdded()) return;
                            Intent intent = new Intent(context, Vid_display.class);
                            intent.putExtra("VideoUrl", watchedVideos.get(position).getVideoUrl());
                            intent.putExtra("VideoID", watchedVideos.get(position).getVideoId());
                            intent.putExtra("ImageUrl", watchedVideos.get(position).getImageUrl());
                            startActivity(intent);
                            progressHud.dismiss();
                        }
                    }.start();
                } else {
                    Intent intent = new Intent(context, Vid_display.class);
                    intent.putExtra("VideoUrl", watchedVideos.get(position).getVideoUrl());
                    intent.putExtra("VideoID", watchedVideos.get(position).getVideoId());
                    intent.putExtra("ImageUrl", watchedVideos.get(position).getImageUrl());
                    startActivity(intent);
                }
            }
        });
        watchedRecycler.setAdapter(watchedAdapter);

        downloadRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        downloadAdapter = new SmallVideoAdapter(context, downloadedVideos, new SmallVideoAdapter.OnVideoClickListener() {

            @Override
            public void onVideoClick(int position, boolean forPlay) {
                // Same fixed 1500 ms wait as the download handler in onCreateView.
                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!isAdded()) return;
                        Intent intent = new Intent(context, Vid_display.class);
                        intent.putExtra("VideoUrl", downloadedVideos.get(position).getVideoUrl());
                        intent.putExtra("VideoID", downloadedVideos.get(position).getVideoId());
                        startActivity(intent);
                        progressHud.dismiss();

                    }
                }.start();
            }

        });
        downloadRecycler.setAdapter(downloadAdapter);
    }
}
