package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;

/** The downloaded videos (their local path in {@code local}). */
public class DownloadedVideoStore extends VideoStore {

    public DownloadedVideoStore(Context context) {
        super(context, "downloadedVideos");
    }
}
