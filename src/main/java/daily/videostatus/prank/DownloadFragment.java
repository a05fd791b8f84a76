/*
 * Builds a two-column grid from the files in an external-storage folder named by
 * VideoConfig.fullScreenLabel. onCreateView lists that folder and turns each file into a
 * DuetVideo, with the file's full path as its video URL and its bare name as its thumb URL. It
 * then hands the list to a CategoryAdapter. The scan runs synchronously, so the loading dialog is
 * shown and dismissed within the same call.
 */
package daily.videostatus.prank;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment {

    RecyclerView recycler;
    List<DuetVideo> items;
    CategoryAdapter adapter;
    ProgressDialog progressDialog;

    public DownloadFragment() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_download, container, false);

        recycler = rootView.findViewById(R.id.rc_view_download);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("LOADING");
        progressDialog.show();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2  );
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + VideoConfig.fullScreenLabel;
        File folder = new File(path);

        // File.listFiles makes no promise about order, so the grid follows whatever order the file
        // system returns. An empty folder gives an empty array and an empty grid.
        final File[] files = folder.listFiles();

        items = new ArrayList<>();

        // listFiles() gives null while the folder does not exist yet
        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                DuetVideo duetVideo = new DuetVideo();


                // For a file at <folder>/clip.mp4, the video URL is the whole path and the thumb
                // URL is just clip.mp4.
                duetVideo.setVideoUrl(files[i].getPath());
                duetVideo.setThumbUrl(files[i].getName());
                items.add(duetVideo);

            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        adapter = new CategoryAdapter(items, getContext());
        recycler.setAdapter(adapter);

        return  rootView;
    }


}
