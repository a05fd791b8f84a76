package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void splashOpensStartAfterThreeSeconds() throws Exception {
        Splash_act splash = Robolectric.buildActivity(Splash_act.class).setup().get();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Start_act.class.getName(), next.getComponent().getClassName());
    }
}
