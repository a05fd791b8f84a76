package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.ah;
import com.google.android.exoplayer2.e.e_2;
import com.google.android.exoplayer2.i.j;
import com.google.android.exoplayer2.k.c_2;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.l.aa;
import com.google.android.exoplayer2.l.d;
import com.google.android.exoplayer2.l.h;
import com.google.android.exoplayer2.l.m;
import com.google.android.exoplayer2.l.o;
import com.google.android.exoplayer2.m.ac;
import com.google.android.exoplayer2.ui.PlayerView;

import daily.videostatus.prank.R;

/**
 * Full-screen player for the "video" URL extra. The "duration" extra must parse as an int, or
 * setup throws.
 */
public class FullSVideoAct extends BaseAct {
    private ag player;
    private c_2 trackSelector;
    /**
     * Kept across release and re-creation: releasePlayer saves the old player's value and
     * initializePlayer passes it back in.
     */
    private boolean playWhenReady;
    private h.a_2 dataSourceFactory;
    private d bandwidthMeter;
    private ah.b_2 playerBuilder;
    private String videoUrl;
    private PlayerView playerView;
    private ImageView closeButton;
    private String duration;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.act_land_video);

        Bundle bundle2 = getIntent().getExtras();
        videoUrl = bundle2.getString("video");
        duration = bundle2.getString("duration");

        setContentView(R.layout.act_fullscreen);
        playWhenReady = true;
        bandwidthMeter = new m();
        // Built once and reused by each initializePlayer call, since the player can be created
        // several times per activity.
        dataSourceFactory = new o(this, ac.a(this, "mediaPlayerSample"), (aa) bandwidthMeter);
        playerBuilder = new ah.b_2();

        closeButton = (ImageView) findViewById(R.id.exo_controller);

    }

    private void initializePlayer() {
        playerView = (PlayerView) findViewById(R.id.video_view);

        playerView.requestFocus();

        trackSelector = new c_2(new com.google.android.exoplayer2.k.a_2.a_3(bandwidthMeter));
        player = k_2.a(this, trackSelector);
        playerView.setPlayer(player);
        player.a(playWhenReady);

        j mediaSource = new j(Uri.parse(videoUrl),
                dataSourceFactory, new e_2(), null, null);
        player.a((long) Integer.parseInt(duration));
        player.a(mediaSource);

        player.a((long) Integer.parseInt(duration));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Safe to call twice: the null check makes a second call do nothing until a new player is
     * created.
     */
    private void releasePlayer() {
        if (player != null) {
            player.a((long) Integer.parseInt(duration));
            playWhenReady = player.j();
            player.n();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When ac.a is above 23 the player lives from onStart to onStop, otherwise from onResume
        // to onPause. The four lifecycle checks must stay consistent.
        if (ac.a > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers a player released in onStop and not re-created by onStart.
        if ((ac.a <= 23 || player == null)) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ac.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ac.a > 23) {
            releasePlayer();
        }
    }


}
