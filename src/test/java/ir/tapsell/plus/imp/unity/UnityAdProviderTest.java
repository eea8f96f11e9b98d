/*
 * Tests the Unity provider: rewarded ads reward only a completed show, unsupported types fail on
 * both request and show, an empty placement fails, and GDPR consent is written to metadata.
 * UnityMonetization.fill and complete are static switches, reset after each test. Every helper
 * fetches the provider and idles before and after its call, so the SDK has started before a
 * request and callbacks have run before assertions.
 */
package ir.tapsell.plus.imp.unity;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.monetization.UnityMonetization;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class UnityAdProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UnityMonetization.fill = true;
        UnityMonetization.complete = true;
    }

    private UnityAdProvider provider() {
        UnityAdProvider provider = UnityAdProvider.getInstance(app);
        // Getting the instance on each call is fine because idling runs any startup work posted to
        // the looper before the request is made.
        idle(); // lets the SDK start
        return provider;
    }

    private Recorder request(String placement, AdTypeEnum type) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = placement;
        request.adType = type;
        Recorder r = new Recorder();
        provider().requestAd(request, placement, r);
        idle();
        return r;
    }

    private Recorder show(String placement, AdTypeEnum type) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = placement;
        Recorder r = new Recorder();
        show.listener = r;
        // Each show gets its own newly built activity.
        provider().showAd(Robolectric.buildActivity(Activity.class).setup().get(), show, placement, type);
        idle();
        return r;
    }

    @Test
    public void rewardedVideoRewardsOnlyCompletedShow() {
        assertEquals(Collections.singletonList("ready UNITY_ADS"), request("unity-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), show("unity-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
        // The show above used up the placement's ad, so showing it again fails.
        assertEquals(Collections.singletonList("error Ad is not ready"), show("unity-rewarded", AdTypeEnum.REWARDED_VIDEO).events);

        assertEquals(Collections.singletonList("ready UNITY_ADS"), request("unity-skipped", AdTypeEnum.REWARDED_VIDEO).events);
        // Turned off after the load, so it affects only the show: opened and closed arrive with no
        // rewarded event.
        UnityMonetization.complete = false;
        assertEquals(Arrays.asList("opened", "closed"), show("unity-skipped", AdTypeEnum.REWARDED_VIDEO).events);
    }

    @Test
    public void typeWithoutHandlerFailsRequestAndShow() {
        assertEquals(Collections.singletonList("error Ad type is not supported"),
                request("unity-interstitial", AdTypeEnum.INTERSTITIAL).events);
        // A rewarded load on the same placement succeeds, so the failing interstitial show below
        // is caused by the ad type, not by a missing ad.
        assertEquals(Collections.singletonList("ready UNITY_ADS"), request("unity-interstitial", AdTypeEnum.REWARDED_VIDEO).events);
        assertEquals(Collections.singletonList("error Ad type is not supported"),
                show("unity-interstitial", AdTypeEnum.INTERSTITIAL).events);
    }

    @Test
    public void placementNotReadyFailsRequest() {
        UnityMonetization.fill = false;
        // With fill off, the placement never becomes ready and the request fails with this text.
        assertEquals(Collections.singletonList("error Placement is not ready!"), request("unity-empty", AdTypeEnum.REWARDED_VIDEO).events);
    }

    @Test
    public void gdprConsentGoesIntoMetadata() {
        UnityAdProvider.setGdprConsent(app, true);
        // Consent is stored as a Boolean under "gdpr.consent"; the key is removed at the end so it
        // does not carry over into other tests.
        assertEquals(true, MetaData.stored.get("gdpr.consent"));
        UnityAdProvider.setGdprConsent(app, false);
        assertEquals(false, MetaData.stored.get("gdpr.consent"));
        MetaData.stored.remove("gdpr.consent");
    }
}
