package daily.videostatus.prank.LandScape_Video.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by ScreenSelactionActivity; it is not bound.
 */
public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
