package daily.videostatus.prank.FullScreen_Ji.network;

import daily.videostatus.prank.AppController;
import daily.videostatus.prank.AppHelper;

/**
 * Network state for the screens, asked without a Context (from the app context).
 */
public class NetworkUtil {

    public static boolean isConnected() {
        return AppHelper.isOnline(AppController.getAppContext());
    }
}
