/*
 * Tests VungleAdProvider under Robolectric by requesting an ad for a placement, showing it, and
 * comparing the event strings a Recorder collected with the expected lists. Each case is set up
 * through static fields on Vungle: initialized, complete and consentStatus. Because those fields
 * are static and the provider comes from getInstance, a value left by one test is seen by the
 * next. restore() therefore puts complete back to true after every test, and
 * requestBeforeSdkStartedFails puts initialized back itself. Each show follows a request for the
 * same placement in the same test.
 */
package ir.tapsell.plus.imp.vungle;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class VungleAdProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume. showAd then gets a running
     * activity to show on.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restore() {
        Vungle.complete = true;
    }

    /**
     * Builds a request whose zoneId is the placement, so the id given to requestAd and the one
     * inside the request always match. idle() is called both after getInstance and after
     * requestAd, and callers read r.events only after both.
     */
    private Recorder request(String placement, AdTypeEnum type) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = placement;
        request.adType = type;
        Recorder r = new Recorder();
        VungleAdProvider provider = VungleAdProvider.getInstance(app);
        idle();
        provider.requestAd(request, placement, r);
        idle();
        return r;
    }

    /**
     * The provider is handed a Recorder only through show.listener, not as an argument. So the
     * same object is read back and cast to reach the events it collected.
     */
    private Recorder show(String placement, AdTypeEnum type) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = placement;
        show.listener = new Recorder();
        VungleAdProvider.getInstance(app).showAd(activity, show, placement, type);
        idle();
        return (Recorder) show.listener;
    }

    @Test
    public void requestBeforeSdkStartedFails() {
        // The provider is obtained and idled before the flag is cleared, so that only the request
        // below runs with initialized set to false.
        VungleAdProvider.getInstance(app);
        idle();
        boolean started = Vungle.initialized;
        Vungle.initialized = false;
        try {
            assertEquals(Collections.singletonList("error sdk not initialized"), request("vu-early", AdTypeEnum.INTERSTITIAL).events);
        } finally {
            // The finally block restores the saved value even when the assertion fails. restore()
            // does not reset this static flag, so later tests rely on this line.
            Vungle.initialized = started;
        }
    }

    @Test
    public void rewardedVideoRewardsOnlyCompletedAds() {
        assertEquals(Collections.singletonList("ready VUNGLE"), request("vu-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), show("vu-rewarded", AdTypeEnum.REWARDED_VIDEO).events);

        // With complete false, the shown rewarded ad still opens and closes, but "rewarded" drops
        // out of the events. restore() sets the flag back after the test.
        Vungle.complete = false;
        // The first ad was already shown, so another request is made for the placement before
        // showing again.
        request("vu-rewarded", AdTypeEnum.REWARDED_VIDEO);
        assertEquals(Arrays.asList("opened", "closed"), show("vu-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
    }

    @Test
    public void interstitialShowsAndExpiredAdFails() {
        assertEquals(Collections.singletonList("ready VUNGLE"), request("vu-inter", AdTypeEnum.INTERSTITIAL).events);
        assertEquals(Arrays.asList("opened", "closed"), show("vu-inter", AdTypeEnum.INTERSTITIAL).events);

        request("vu-inter", AdTypeEnum.INTERSTITIAL);
        // idleFor moves the main looper's clock two hours ahead and runs what came due. The ad
        // loaded just before is then too old, and show reports the not-loaded error instead of
        // opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Collections.singletonList("error The ad wasn't loaded yet."), show("vu-inter", AdTypeEnum.INTERSTITIAL).events);
    }

    @Test
    public void gdprConsentSendsStatus() {
        // setGdprConsent is static and needs no provider instance: true gives OPTED_IN and false
        // gives OPTED_OUT on Vungle.consentStatus.
        VungleAdProvider.setGdprConsent(true);
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.consentStatus);
        VungleAdProvider.setGdprConsent(false);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.consentStatus);
    }
}
