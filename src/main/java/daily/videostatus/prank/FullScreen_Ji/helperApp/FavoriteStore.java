package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;

/** The liked videos, oldest first. */
public class FavoriteStore extends VideoStore {

    public FavoriteStore(Context context) {
        super(context, "favoriteVideos");
    }
}
