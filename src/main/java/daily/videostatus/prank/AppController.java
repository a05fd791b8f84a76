package daily.videostatus.prank;

import android.app.Application;
import android.content.Context;

/**
 * The Application: gives the app context to the static helpers and keeps app-wide flags.
 */
public class AppController extends Application {

    private static AppController instance;

    /** Set by the hub's left arrow: Enter_detail then only edits and goes back. */
    public static boolean isActivityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
