/*
 * Plays one video full screen with ExoPlayer, starting at an offset. onCreate reads the video URL
 * and a start position from intent extras, and builds a data source factory that reports transfers
 * to the shared bandwidth meter. initializePlayer builds the player and releasePlayer tears it
 * down, while the lifecycle callbacks pair them as onStart/onStop or onResume/onPause depending on
 * SDK level. The close control finishes the activity.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;

import daily.videostatus.prank.R;

public class FullSVideoAct extends BaseAct {
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Kept across release and rebuild, so a player recreated after a pause resumes in the same
     * play or pause state.
     */
    private boolean playWhenReady;
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    private Timeline.Window window;
    private String videoUrl;
    private PlayerView playerView;
    private ImageView closeButton;
    /**
     * Every seek parses this as integer milliseconds, so a non-numeric value throws
     * NumberFormatException.
     */
    private String duration;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_land_video);

        // The intent must carry extras, since both values are read straight from the bundle.
        Bundle bundle2 = getIntent().getExtras();
        videoUrl = bundle2.getString("video");
        duration = bundle2.getString("duration");

        setContentView(R.layout.act_fullscreen);
        playWhenReady = true;
        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        // The bandwidth meter also acts as the transfer listener, so downloads feed its estimates.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();

        closeButton = findViewById(R.id.exo_controller);

    }

    /**
     * Called from onStart or onResume. Each call builds a fresh player and wires the close
     * control.
     */
    private void initializePlayer() {
        playerView = findViewById(R.id.video_view);

        playerView.requestFocus();

        trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        // Seeks to the same offset both before and after prepare. For example, "15000" starts
        // playback at 15 s.
        player.seekTo((long) Integer.parseInt(duration));
        player.prepare(mediaSource);

        player.seekTo((long) Integer.parseInt(duration));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Records playWhenReady before releasing, so the next initializePlayer restores it. Nulling
     * player lets onResume's null check rebuild it.
     */
    private void releasePlayer() {
        if (player != null) {
            player.seekTo((long) Integer.parseInt(duration));
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When Util.SDK_INT is above 23 the player lives from onStart to onStop, otherwise from onResume
        // to onPause. The four lifecycle checks must stay consistent.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check also rebuilds the player on newer SDKs when onStart left none.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }


}
