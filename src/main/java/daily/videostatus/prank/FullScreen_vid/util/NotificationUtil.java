/*
 * Dismisses every notification this app has posted, through the system NotificationManager.
 */
package daily.videostatus.prank.FullScreen_vid.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil
{
    private static String TAG = "Notif_util";

    public static void cancelAll(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
