/*
 * Plays the video URL passed in the "video" intent extra full screen, with a banner ad, and once
 * playback is prepared runs a 15-second timer that fills a circular progress bar, then credits
 * coins, bumps a stored video count and creates an interstitial ad. Tapping the save image waits
 * 1.5 seconds, then has okdownload copy the same URI into a folder on external storage, showing
 * byte progress in a panel and recording finished downloads in DatabaseHelper. The URI, file name
 * and video id are all set in onCreate and read later by startDownload. The coin timer is kept in
 * a field so that leaving the screen can cancel it.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

public class Play_act extends AppCompatActivity {

    VideoView videoView;

    ImageView saveButton;
    Uri videoUri;
    KProgressHUD progressHud;
    /**
     * Holds the raw URL string from the intent; it is the key passed to isDownloaded and stored by
     * insertDownload.
     */
    String videoId;
    String fileName;
    private DatabaseHelper downloadDb;
    private CircleProgressBar coinProgressBar;
    private com.github.clans.fab.FloatingActionButton coinButton;
    PrefsHelper prefsHelper;
    /**
     * Kept in a field so onBackPressed and onDestroy can cancel the timer before its reward runs.
     */
    CountDownTimer countDownTimer;

    private RelativeLayout downloadLayout;
    private TextView downloadStatusText;

    ProgressBar downloadProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);

        LinearLayout bannerAdLayout = findViewById(R.id.ad_view);
        new BannerAd(this, bannerAdLayout);

        coinProgressBar = findViewById(R.id.mPointProgreesbar);
        coinButton = findViewById(R.id.mFloatingActionButtonCoin);

        Bundle bundle = getIntent().getExtras();
        prefsHelper = new PrefsHelper(this);
        downloadDb = new DatabaseHelper(this);
        // getExtras() returns null when the intent has no extras, so opening this screen without
        // the "video" extra fails here.
        String videoUrl = bundle.getString("video");
        // The quoted '.txt' is literal text, so the saved file is named with a millisecond
        // timestamp followed by ".txtVID.mp4". The name is fixed once here, so every save from this
        // screen reuses it, and no other screen's save takes it.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS'.txt'");
        fileName = myFormat.format(new Date());
        videoId = videoUrl;

        videoView = (VideoView) findViewById(R.id.video_show);
        saveButton = (ImageView) findViewById(R.id.Save);
        progressHud = new KProgressHUD(this);

        KProgressHUD.create(Play_act.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
        ;
        videoUri = Uri.parse(videoUrl);
        // Playback starts only once the player reports it is prepared, in the listener below; the
        // coin timer is tied to that moment, not to onCreate.
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                startCoinTimer();
            }
        });
        // Starts the download after a short delay
        saveButton.setOnClickListener(v -> new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (downloadDb.isDownloaded(String.valueOf(videoId))) {
                    startDownload(1);
                    progressHud.dismiss();

                } else {

                    startDownload(1);
                    progressHud.dismiss();

                }

            }
        }.start());


    }

    /**
     * Counts coin-timer ticks; it is a field and startCoinTimer does not reset it, so the count
     * carries over if the player prepares again.
     */
    int tickCount = 0;

    // Fills the progress ring over 15 seconds of playback, then rewards 10 coins
    private void startCoinTimer() {

        coinProgressBar.setProgress(0);

        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {

                Log.v("Log_tag", "Tick of Progress" + tickCount + l);

                tickCount++;
                // Integer division turns ticks into a percentage of 15, e.g. 7 ticks gives 700 /
                // 15 = 46.
                coinProgressBar.setProgress((tickCount * 100) / (15));


            }

            @Override
            public void onFinish() {

                tickCount++;
                coinProgressBar.setProgress(100);

                Log.e("jshja", "CoinAdded: ");

                coinButton.setImageResource(R.drawable.iconcoin_true);
                coinButton.setPadding(15, 15, 15, 15);
                Toast.makeText(Play_act.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // Coins are added in two places, this preference and AppHelper.addPoints, each by
                // 10.
                prefsHelper.putInt("reward_coins", prefsHelper.getInt("reward_coins", 0) + 10);

                AppHelper.addPoints(10);

                // The count is stored as a decimal string, so it is parsed, incremented and
                // written back, e.g. "4" becomes "5"; a non-numeric stored value makes parseInt
                // throw.
                AppHelper.putString("videoCount", String.valueOf(Integer.parseInt(AppHelper.getVideoCount()) + 1));

                // The interstitial is constructed right after the reward, with null as its second
                // argument.
                new InterstitialAd(Play_act.this, null);

            }
        };

        countDownTimer.start();

    }

    private void startDownload(int downloadCount) {

        // Runtime storage permission exists only from API 23; older versions grant it at install,
        // so they go straight to the download.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is sent with the request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                // nothing is saved without the grant; Save is tapped again once the user has answered
                return;

            }
        }

        // The target folder is created under external storage before the task is built; mkdirs
        // returns false when the folder already exists, which is harmless.
        File file = new File(Environment.getExternalStorageDirectory(), VideoConfig.fullScreenLabel);
        file.mkdirs();

        if (!file.exists()) {
            file.mkdirs();
        }

        // The progress panel views are looked up on every start, and the panel is shown before any
        // bytes arrive.
        downloadLayout = (RelativeLayout) findViewById(R.id.rlout_download_progress_play);

        downloadStatusText = (TextView) findViewById(R.id.txt_download_status_play);

        downloadLayout.setVisibility(View.VISIBLE);


        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progressbar_play);

        // The file is named from the timestamp built in onCreate plus "VID.mp4", giving
        // "<timestamp>.txtVID.mp4". Progress callbacks are limited to one every 16 ms, and passing
        // false means a task okdownload already completed is fetched again rather than skipped.
        DownloadTask task = new DownloadTask.Builder(
                String.valueOf(videoUri),
                new File(Environment.getExternalStorageDirectory() + "/"
                        + VideoConfig.fullScreenLabel)).setFilename(fileName + "VID" + ".mp4").setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();

        task.enqueue(new DownloadListener4WithSpeed() {


            // Both values are set in infoReady, which okdownload calls before progress, so
            // progress can divide by and print the total.
            private long totalBytes;
            private String totalSizeText;

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                totalBytes = info.getTotalLength();

                // With si set to true the size uses 1000-based units, e.g. 1500000 bytes becomes
                // "1.5 MB".
                totalSizeText = Util.humanReadableBytes(totalBytes, true);

                // The starting offset can be above zero when the task resumes from a saved
                // breakpoint, so the bar is set right away instead of starting at zero.
                ProgressUpdater.updateProgress(downloadProgressBar, info.getTotalOffset(), totalBytes);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {

                String currentOffsetText = Util.humanReadableBytes(currentOffset, true);

                // Shows downloaded over total, e.g. "1.5 MB/3.0 MB".
                downloadStatusText.setText(currentOffsetText + "/" + totalSizeText);
                ProgressUpdater.updateProgress(downloadProgressBar, currentOffset, totalBytes);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // A finished download records the video id with its source URI so isDownloaded can
                // find it; either way the progress panel is hidden.
                if (cause == EndCause.COMPLETED)
                    downloadDb.insertDownload(String.valueOf(videoId), videoUri.toString());
                downloadLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), cause == EndCause.COMPLETED ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();
            }
        });



    }


    /**
     * Reports whether the package manager can find the named package; a NameNotFoundException is
     * read as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Cancelling first means onFinish cannot credit coins or create an ad after the user
        // leaves.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onBackPressed();
        videoView.pause();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here as well, so onFinish does not touch the views of an activity
        // that is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        videoView.pause();
    }


}
