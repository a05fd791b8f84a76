/*
 * Plays a video whose URI arrives in the "video_id" extra, and fills a circular bar over 15
 * seconds once playback is ready. When the timer finishes it credits 10 coins, increments a stored
 * video count and creates an interstitial. The Save button waits 1.5 seconds and then calls
 * startDownload, which checks storage permission and queues an okdownload task. The task's
 * listener updates a progress overlay and records completed downloads in DatabaseHelper. The timer
 * is cancelled on back and on destroy, and the video is paused on pause, back and destroy.
 */
package daily.videostatus.prank;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Dsply_act extends AppCompatActivity {
    /**
     * Holds the same string as the video URI and is the key used with DatabaseHelper.
     */
    String videoId;
    /**
     * Counts timer callbacks; onTick turns it into the bar value.
     */
    int elapsedTicks=0;
    Uri videoUri;
    ImageView saveButton;
    private TextView downloadStatusText;
    ProgressBar downloadProgressBar;
    private RelativeLayout downloadLayout;
    VideoView videoView;
    private DatabaseHelper downloadDb;
    KProgressHUD progressHud;
    String fileName;
    PrefsHelper prefsHelper;
    CountDownTimer rewardTimer;
    private CircleProgressBar circleProgress;
    private FloatingActionButton coinButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView so the layout is shown full screen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_display);
        circleProgress = findViewById(R.id.mPointProgreesbar);
        coinButton = findViewById(R.id.mFloatingActionButtonCoin);
        // The extras must contain "video_id"; if no extras are passed, bd is null.
        Bundle bd = getIntent().getExtras();
        prefsHelper=new PrefsHelper(Dsply_act.this);
        downloadDb = new DatabaseHelper(Dsply_act.this);
        String videoName = bd.getString("video_id");
        videoId = videoName;
        videoView = findViewById(R.id.video_show);

        // Shown or dismissed by the Save flow.
        progressHud = new KProgressHUD(Dsply_act.this);
        // The quoted '.txt' is literal text. "VID.mp4" is appended later; the name runs to the
        // millisecond, so two screens never save under the same name.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmssSSS'.txt'");
        fileName=sdf.format(new Date());
        KProgressHUD.create(Dsply_act.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                .setAnimationSpeed(2).setDimAmount(0.5f);
        saveButton = findViewById(R.id.Save);
         // This one URI is both the playback source and the download URL.
         videoUri = Uri.parse(videoName);
        videoView.setVideoURI(videoUri);
        // The timer starts only when the player reports it is prepared, so the 15 seconds count
        // from the start of playback.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.requestFocus();
                videoView.start();
                startRewardTimer();
         }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTick is empty, so this only delays by 1.5 seconds. Both branches call
                // startDownload; they differ only in whether the HUD is shown, which happens when
                // the id is already recorded as downloaded.
                new CountDownTimer(1500, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {


                        if (downloadDb.isDownloaded(String.valueOf(videoId))){
                            startDownload(1);
                            progressHud.show();
                        }else {
                            startDownload(1);
                            progressHud.dismiss();
                        }
                    }
                }.start();
            }
        });
    }

    private void startRewardTimer() {
        circleProgress.setProgress(0);
        // A 15-second timer with one-second ticks. The bar uses integer division: tick 1 gives
        // 100/15 = 6, tick 7 gives 46, tick 15 gives 100.
        rewardTimer = new CountDownTimer(15*1000, 1*1000) {


            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag","Tick of Progress"+elapsedTicks+ millisUntilFinished);
                elapsedTicks=elapsedTicks+1;
                circleProgress.setProgress((int)(elapsedTicks*100/15));
            }

            public void onFinish() {
                elapsedTicks=elapsedTicks+1;
                // The bar is forced to 100 however many ticks actually fired.
                circleProgress.setProgress(100);
                coinButton.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(Dsply_act.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The 10 coins are added both to the "reward_coins" preference and through
                // AppHelper.addPoints.
                prefsHelper.putInt("reward_coins",(prefsHelper.getInt("reward_coins", 0)+10));
                AppHelper.addPoints(10);
                // The stored count is a string; it is parsed, incremented and written back under
                // "videoCount".
                int cnt = Integer.parseInt(AppHelper.getVideoCount());
                cnt++;
                AppHelper.putString("videoCount",String.valueOf(cnt));
                new InterstitialAd(Dsply_act.this,null);
            }
        };
        rewardTimer.start();
    }
    private void startDownload(int currentCount) {

                // requestPermissions returns at once: without the grant nothing is saved, and Save
                // is tapped again once the user has answered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Dsply_act.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                }
                // mkdirs returns false and changes nothing when the folder already exists.
                File dir = new File(Environment.getExternalStorageDirectory(), VideoConfig.fullScreenLabel);
                dir.mkdirs();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The overlay views are looked up on every download; the overlay is shown here and
                // hidden again in taskEnd.
                downloadLayout= (RelativeLayout) findViewById(R.id.rlout_download_progress_play);
                downloadStatusText= (TextView) findViewById(R.id.txt_download_status_play);

                downloadLayout.setVisibility(View.VISIBLE);
                downloadProgressBar= (ProgressBar) findViewById(R.id.download_progressbar_play);
                // The target folder is the same one as dir. Each Save on this screen reuses the
                // name fileName + "VID.mp4". setPassIfAlreadyCompleted(false) downloads again even
                // if a completed file exists, and progress callbacks come at most every 16 ms.
                DownloadTask task = new DownloadTask.Builder(String.valueOf(videoUri), new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + VideoConfig.fullScreenLabel)).setFilename(fileName+"VID.mp4").setMinIntervalMillisCallbackProcess(16).setPassIfAlreadyCompleted(false).build();

                task.enqueue(new DownloadListener4WithSpeed() {
                    // Set in infoReady and reused by every progress callback for the
                    // "current/total" label.
                    private long totalBytes;
                    private String totalText;
                    @Override
                    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                        totalBytes = info.getTotalLength();
                        totalText = Util.humanReadableBytes(totalBytes, true);
                        // getTotalOffset is the number of bytes already on disk, which is non-zero
                        // when resuming from a breakpoint.
                        ProgressUpdater.updateProgress(downloadProgressBar, info.getTotalOffset(), totalBytes);
                    }

                    @Override
                    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

                    }

                    @Override
                    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                        final String currentOffsetText = Util.humanReadableBytes(currentOffset, true );
                        downloadStatusText.setText(currentOffsetText + "/" + totalText);

                        ProgressUpdater.updateProgress(downloadProgressBar, currentOffset, totalBytes);
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                        // Only a completed download is recorded, so later Save taps find
                        // isDownloaded true for this id.
                        if (cause == EndCause.COMPLETED)
                            downloadDb.insertDownload(String.valueOf(videoId),videoUri.toString());

                        downloadLayout.setVisibility(View.GONE);
                        // Any end cause other than COMPLETED, such as an error or cancellation,
                        // shows "Download Failed".
                        Toast.makeText(Dsply_act.this.getApplicationContext(), cause == EndCause.COMPLETED ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();

                    }
                    @Override
                    public void taskStart(@NonNull DownloadTask task) {

                    }

                    @Override
                    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> headersFields) {

                    }

                    @Override
                    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> headersFields) {

                    }

                    @Override
                    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                    }
                });

    }
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops onFinish from crediting coins after the screen is left.
        if (rewardTimer!=null)
            rewardTimer.cancel();
        super.onBackPressed();
        videoView.pause();

        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled again here for the case where the activity is destroyed without the back
        // button.
        if (rewardTimer!=null)
            rewardTimer.cancel();
        videoView.pause();
    }
}
