/*
 * Reports whether the application's ConnectivityManager has an active network that is connected;
 * with no active network the result is false. It uses the context from AppController, so no
 * activity is needed.
 */
package daily.videostatus.prank.LandScape_Video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import daily.videostatus.prank.AppController;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
