/*
 * Screen that lists status media files found in a fixed folder under external storage and shows
 * them in a vertical RecyclerView through StatusAdapter. onCreate scans the folder into statusList
 * before wiring the adapter to that list. A swipe-to-refresh rescans the same folder into the same
 * list object and then calls the adapter's refresh. Videos and images get different view types for
 * the adapter.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import daily.videostatus.prank.FullScreen_Ji.adapter.StatusAdapter;
import daily.videostatus.prank.FullScreen_Ji.model.StatusWhatsapp;
import daily.videostatus.prank.R;

import java.io.File;
import java.util.ArrayList;

public class WASocialAppAct extends BaseAct {
    private LinearLayoutManager linearLayoutManager;
    private StatusAdapter statusAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mediaRecycler;
    private ArrayList<StatusWhatsapp> statusList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentLayout(R.layout.act_wa_social);

        Toolbar toolbar=this.findViewById(R.id._mToolbar);
        toolbar.setTitle(getResources().getString(R.string.whatsapp_saver));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created once and afterwards only cleared and refilled, so the reference handed to the
        // adapter below stays the one that gets refilled.
        statusList = new ArrayList<>();

        String filePath = Environment.getExternalStorageDirectory().toString();

        // Scanned before the views exist; only statusList is touched here, and the adapter is
        // built from it afterwards.
        loadStatuses(new File(filePath + "/WhatsApp/Media/.Statuses"));


        refreshLayout = findViewById(R.id.mSwipeRefreshStatus);
        mediaRecycler = findViewById(R.id.recyclerViewMedia);

        linearLayoutManager = new LinearLayoutManager(WASocialAppAct.this);
        statusAdapter = new StatusAdapter(statusList,WASocialAppAct.this);
        mediaRecycler.setHasFixedSize(true);
        mediaRecycler.setAdapter(statusAdapter);
        mediaRecycler.setLayoutManager(linearLayoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is stopped at once because the rescan below runs synchronously on
                // the main thread.
                refreshLayout.setRefreshing(false);

                String filePath = Environment.getExternalStorageDirectory().toString();

                String folderPath = filePath + "/WhatsApp/Media/.Statuses";
                loadStatuses(new File(folderPath));

                statusAdapter.refresh();

            }
        });
    }


    /**
     * Clears the list first, then adds each .jpg, .gif or .mp4 entry. Suffix matching is
     * case-sensitive, so ".JPG" is skipped. A missing or unlistable folder gives a null listing
     * and leaves the list empty. Returns the same statusList the caller already holds.
     */
    private ArrayList<StatusWhatsapp> loadStatuses(File fileFolder) {

        statusList.clear();

        File[] allFiles = fileFolder.listFiles();

        if (allFiles != null) {

            for (File file : allFiles) {

                if(file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) {

                    // don't add duplicated

                    if(statusList.contains(file)){
                        continue;
                    }

                    // View type 0 marks .mp4 videos; .jpg and .gif both get view type 1.
                    if(file.getName().endsWith(".mp4")){
                        statusList.add(
                                new StatusWhatsapp()
                                        .setFile(file)
                                        .setViewType(0));
                    }else{
                        statusList.add(
                                new StatusWhatsapp()
                                        .setFile(file)
                                        .setViewType(1));
                    }

                }
            }
        }
        return statusList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key and the toolbar up button both play the same transition pair.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
