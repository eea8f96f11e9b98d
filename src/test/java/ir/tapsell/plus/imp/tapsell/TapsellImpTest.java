package ir.tapsell.plus.imp.tapsell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class TapsellImpTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoLoadsAndShows() {
        TapsellImp imp = TapsellImp.getInstance(app);
        AdRequest2 request = new AdRequest2();
        request.zoneId = "rewarded-zone";
        request.adType = AdTypeEnum.REWARDED_VIDEO;
        Recorder loads = new Recorder();
        imp.requestAd(app, request, loads);
        idle();
        assertEquals(Arrays.asList("response TAPSELL rewarded-zone"), loads.events);

        AdShowRequest show = new AdShowRequest();
        show.zoneId = "rewarded-zone";
        Recorder shows = new Recorder();
        show.listener = shows;
        imp.showAd(app, show, AdTypeEnum.REWARDED_VIDEO);
        idle();
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), shows.events);
    }
}
