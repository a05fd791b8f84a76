package daily.videostatus.prank.FullScreen_vid.api;

public class Constants {

    /**
     * The video API; the stub backend answers this host.
     */
    public static String BASE_URL = "http://vid.example/api/";

    /**
     * Sent as the first field of every call.
     */
    public static String defaultKey = "fullscreen_vid";
}
