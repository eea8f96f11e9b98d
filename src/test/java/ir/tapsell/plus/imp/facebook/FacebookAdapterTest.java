/*
 * Runs the Facebook adapter through rewarded and interstitial loads, shows, expiry and no-fill,
 * and checks that the SDK starts only when a Facebook id is configured and that test devices reach
 * AdSettings. AudienceNetworkAds.fill decides whether loads succeed and is reset after each test.
 * loadAndShow shares one sequence for both full-screen types, using suffixed placement names so
 * each step's loaded ad is kept apart from the others.
 */
package ir.tapsell.plus.imp.facebook;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AudienceNetworkAds.fill = true;
    }

    private Recorder request(AdTypeEnum type, String placement) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = placement;
        request.adType = type;
        Recorder r = new Recorder();
        FacebookAdapter.getInstance(app).requestAd(app, request, placement, r);
        idle();
        return r;
    }

    private Recorder show(AdTypeEnum type, String placement) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = placement;
        Recorder r = new Recorder();
        show.listener = r;
        FacebookAdapter.getInstance(app).showAd(show, placement, type);
        idle();
        return r;
    }

    private void loadAndShow(AdTypeEnum type, String placement, String... shown) {
        assertEquals(Collections.singletonList("ready FACEBOOK"), request(type, placement).events);
        assertEquals(Arrays.asList(shown), show(type, placement).events);
        // The ad was used up by the show above, so a second show fails.
        assertEquals(Collections.singletonList("error Ad is not ready"), show(type, placement).events);

        // A separate "-old" placement keeps this expiry check away from the ad just shown.
        assertEquals(Collections.singletonList("ready FACEBOOK"), request(type, placement + "-old").events);
        // Two hours of virtual time pass the ad's expiry, so showing it reports "The ad is
        // expired." rather than showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Collections.singletonList("error The ad is expired."), show(type, placement + "-old").events);

        AudienceNetworkAds.fill = false;
        // Only the "No fill" substring of the error is checked.
        assertTrue(request(type, placement + "-nofill").events.get(0).contains("No fill"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndExpires() {
        loadAndShow(AdTypeEnum.REWARDED_VIDEO, "fb-rewarded", "opened", "rewarded", "closed");
    }

    @Test
    public void interstitialLoadsShowsAndExpires() {
        loadAndShow(AdTypeEnum.INTERSTITIAL, "fb-interstitial", "opened", "closed");
    }

    @Test
    public void sdkStartsOnlyWithFacebookIdAndGetsTestDevices() {
        String saved = SdkConfig.getInstance().adNetworkIds.facebookId;
        // Cleared first, so the null check reflects only the call below.
        FacebookSdk.initializedAppId = null;
        SdkConfig.getInstance().adNetworkIds.facebookId = "";
        // With an empty Facebook id the SDK is not started and initializedAppId stays null.
        FacebookAdapter.initializeSdk(app, true);
        assertNull(FacebookSdk.initializedAppId);
        SdkConfig.getInstance().adNetworkIds.facebookId = "fb-app";
        FacebookAdapter.initializeSdk(app, true);
        assertEquals("fb-app", FacebookSdk.initializedAppId);
        // Restores the shared config so later tests see their original id.
        SdkConfig.getInstance().adNetworkIds.facebookId = saved;

        FacebookAdapter.addTestDevice("fb-device");
        // remove both checks that the device was added and takes it out of the shared set again.
        assertTrue(AdSettings.testDevices.remove("fb-device"));
    }
}
