/*
 * Settings object that Gson fills from the server's data. It has only getters, so its fields get
 * values solely by deserialization and otherwise stay null or 0.
 */
package daily.videostatus.prank.FullScreen_Ji.model;

import java.io.Serializable;

/** The server's settings for the app: its version, the orientation switches and the media base URLs. */
public class AppVersion implements Serializable {
    /**
     * Field names are the JSON keys as they stand, since no annotation renames them for Gson.
     */
    private String vid_status_app_version;
    private int landscapeVideoEnable;
    private int portraitVideoEnable;
    private String youtubeChannel;
    private String imagePath;
    private String videoPath;

    public String getVid_status_app_version() {
        return vid_status_app_version;
    }

    public int getLandscapeVideoEnable() {
        return landscapeVideoEnable;
    }

    public int getPortraitVideoEnable() {
        return portraitVideoEnable;
    }

    public String getYoutubeChannel() {
        return youtubeChannel;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
