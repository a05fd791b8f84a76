package daily.videostatus.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import daily.videostatus.prank.FullScreen_Ji.helperApp.AppPreferences;
import stubbackend.StubServer;

/**
 * The app's start (README): runs the launcher activity of the manifest in Robolectric with the stub
 * backend beside it, lets the splash pass and prints each screen that shows with its texts.
 * With -Dscreen=NAME it starts that launcher entry instead, lets it load and prints it.
 * Not part of the test suite; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer stub = StubServer.startForApp();
        // the setting that points FullScreen_Ji's API at the stub (Splash_act keeps a stored one)
        AppPreferences.getInstance().putString("baseUrl", stub.baseUrl());
        try {
            String wanted = System.getProperty("screen");
            Activity screen = build(wanted == null ? launchers().get(0) : launcher(wanted));
            if (wanted == null) {
                print(screen);
            }
            // the splash's 3 s, or the screen's loading from the stub backend
            for (int i = 0; i < 35; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            print(next == null || next.getComponent() == null ? screen : build(next));
        } finally {
            stub.stop();
        }
    }

    /** The launcher entries that the package manager resolves, in the manifest's order (the app's own first). */
    static List<Intent> launchers() throws PackageManager.NameNotFoundException {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name);
        Set<String> resolved = new HashSet<>();
        for (ResolveInfo entry : packages.queryIntentActivities(main, 0)) {
            resolved.add(entry.activityInfo.name);
        }
        List<Intent> launchers = new ArrayList<>();
        for (ActivityInfo activity : packages.getPackageInfo(name, PackageManager.GET_ACTIVITIES).activities) {
            if (resolved.contains(activity.name)) {
                launchers.add(new Intent(main).setClassName(name, activity.name));
            }
        }
        return launchers;
    }

    /** The launcher entry of the screen named {@code name} (its simple or full class name). */
    static Intent launcher(String name) throws PackageManager.NameNotFoundException {
        for (Intent launch : launchers()) {
            String className = launch.getComponent().getClassName();
            if (className.equals(name) || className.endsWith("." + name)) {
                return launch;
            }
        }
        throw new AssertionError("no launcher entry " + name);
    }

    /** Starts {@code screen} through its launcher entry. */
    public static <T extends Activity> T launch(Class<T> screen) throws PackageManager.NameNotFoundException {
        return Robolectric.buildActivity(screen, launcher(screen.getName())).setup().get();
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
        System.out.print(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            texts.append("  [list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append("]\n");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view.getContentDescription() != null) {
            texts.append("  [").append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
