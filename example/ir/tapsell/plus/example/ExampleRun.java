package ir.tapsell.plus.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import ir.tapsell.plus.SdkConfig;

/**
 * Starts the example under Robolectric, with the ad-server stand-in in place of the real servers:
 * mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer("DE");
        // Set before the activity is built, so the first request from onCreate already goes to the
        // local server.
        SdkConfig.getInstance().serverUrl = server.url();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // At most 200 rounds of 50 ms, which is about 10 s. Each round runs the callbacks posted
        // to the main looper.
        for (int i = 0; i < 200 && !activity.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Stopped before the assertion, so a failed run does not leave the server running.
        server.stop();
        assertTrue("the example did not finish", activity.done);
    }
}
