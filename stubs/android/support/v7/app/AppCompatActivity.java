// Stand-in for the support library's AppCompatActivity (android.support.v7, not on Maven Central), which
// JiaoZi 6.2.12 looks for: the app's screens are androidx ones, so JiaoZi uses the plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
