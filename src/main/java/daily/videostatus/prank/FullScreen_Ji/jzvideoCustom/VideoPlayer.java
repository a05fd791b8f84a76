/*
 * Thin subclass of JiaoZi's standard player with static shortcuts: releaseAll stops every player,
 * and pauseCurrent pauses the one playing.
 */
package daily.videostatus.prank.FullScreen_Ji.jzvideoCustom;

import android.content.Context;
import android.util.AttributeSet;

/** The portrait list's player, on JiaoZi's standard player. */
public class VideoPlayer extends cn.jzvd.JZVideoPlayerStandard {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAll() {
        releaseAllVideos();
    }

    public static void pauseCurrent() {
        goOnPlayOnPause();
    }
}
