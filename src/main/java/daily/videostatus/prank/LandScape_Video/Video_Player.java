/*
 * Plays one video and can save it to local storage. onCreate reads the extras, shows the title and
 * thumbnail, starts playback once the view has prepared the stream, then wires Save. save() needs
 * write permission, makes sure the folder exists and queues an okdownload task whose callbacks
 * drive the progress row. The end callback hides the row and, only on completion, raises a stored
 * counter and broadcasts the refresh that SavedVideosFragment listens for.
 */
package daily.videostatus.prank.LandScape_Video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

import daily.videostatus.prank.LandScape_Video.utils.PrefsManager;
import daily.videostatus.prank.ProgressUpdater;
import daily.videostatus.prank.R;

/**
 * Plays the "Video" extra (a URL, or a saved file's path) under its "Title", showing the "Image"
 * until the video plays. Save downloads it into the Saved page's folder as
 * "<time stamp>_VIDEO_<title>.mp4", counts the save for the rate prompt and refreshes the Saved page.
 */
public class Video_Player extends AppCompatActivity {

    /**
     * Used both as the playback source and as the download URL.
     */
    private String video;
    /**
     * Shown as the heading and placed into the saved file's name.
     */
    private String title;
    private RelativeLayout downloadLayout;
    private TextView downloadStatusText;
    private ProgressBar downloadProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        video = getIntent().getStringExtra("Video");
        title = getIntent().getStringExtra("Title");
        ((TextView) findViewById(R.id.txtTitle)).setText(title);

        final ImageView image = findViewById(R.id.imgThumbVideo);
        Glide.with(this).load(getIntent().getStringExtra("Image")).into(image);

        final VideoView videoView = findViewById(R.id.video_show);
        videoView.setVideoURI(Uri.parse(video));
        // The thumbnail covers the player until the stream is prepared, then it is hidden and
        // playback starts.
        videoView.setOnPreparedListener(() -> {
            image.setVisibility(View.GONE);
            videoView.start();
        });

        downloadLayout = findViewById(R.id.rlout_download_progress_play);
        downloadStatusText = findViewById(R.id.txt_download_status_play);
        downloadProgressBar = findViewById(R.id.download_progressbar_play);
        findViewById(R.id.Save).setOnClickListener(v -> save());
    }

    private void save() {
        // Without the permission, this tap only asks for it and saves nothing; once it is granted,
        // a later tap of Save does the download.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        // The folder VideoLoader lists for the Saved page
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_name) + "/" + getString(R.string.landscape));
        // Its result is ignored, since mkdirs returns false when the folder already exists.
        folder.mkdirs();
        // Made visible before the task is queued, so the row is already showing when the first
        // progress callback arrives.
        downloadLayout.setVisibility(View.VISIBLE);

        // The millisecond time stamp keeps files distinct when the same title is saved twice.
        // Callbacks come at most about every 16 ms. Passing false makes the task download again
        // even if a completed file matches.
        DownloadTask task = new DownloadTask.Builder(video, folder)
                .setFilename(System.currentTimeMillis() + "_VIDEO_" + title + ".mp4")
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();

        // The callbacks touch views directly; okdownload delivers them on the main thread by
        // default.
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // With SI units, 1,500,000 of 3,000,000 bytes reads "1.5 MB/3.0 MB".
                downloadStatusText.setText(Util.humanReadableBytes(currentOffset, true) + "/" + Util.humanReadableBytes(totalLength, true));
                ProgressUpdater.updateProgress(downloadProgressBar, currentOffset, totalLength);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // Hidden on every end cause, including errors and cancels, so a failed save leaves
                // no stale progress row.
                downloadLayout.setVisibility(View.GONE);
                if (cause != EndCause.COMPLETED) {
                    // Only a completed download is counted, announced and broadcast.
                    return;
                }
                // PromptManager offers the rate dialog once enough videos are saved
                PrefsManager.getInstance().putInt("rate_download_count", PrefsManager.getInstance().getInt("rate_download_count") + 1);
                // Without this save the raised count would not be persisted.
                PrefsManager.getInstance().save();
                LocalBroadcastManager.getInstance(Video_Player.this).sendBroadcast(new Intent("brodcast_refrash_saved_list"));
                Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
