package daily.videostatus.prank.FullScreen_Ji.jzvideoCustom;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/** The player that JiaoZi plays now, when it is one of this package's. */
public class VideoPlayerManager {

    public static VideoPlayer getCurrentPlayer() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        return current instanceof VideoPlayer ? (VideoPlayer) current : null;
    }
}
