/*
 * Tests the AppLovin adapter: full-screen load and show, which banner sizes fit a container, what
 * happens without an SDK key, and how consent is passed to the SDK. setUp puts a key into the
 * shared SdkConfig, and tearDown restores the saved key and AppLovinSdk.fill, because both are
 * static state that outlives a test. Every request and show helper idles the main looper before
 * returning its Recorder.
 */
package ir.tapsell.plus.imp.applovin;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class AppLovinImpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String savedId;

    @Before
    public void setUp() {
        // Saved so tearDown can put back whatever key other tests expect.
        savedId = SdkConfig.getInstance().adNetworkIds.appLovinId;
        SdkConfig.getInstance().adNetworkIds.appLovinId = "test-key";
    }

    @After
    public void tearDown() {
        SdkConfig.getInstance().adNetworkIds.appLovinId = savedId;
        AppLovinSdk.fill = true;
    }

    private Recorder request(AdTypeEnum type, String zone, FrameLayout container, TapsellPlusBannerType size) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = zone;
        request.adType = type;
        request.adContainer = container;
        request.bannerType = size;
        Recorder r = new Recorder();
        // The application serves both as the singleton's source and as the request context.
        AppLovinImp.getInstance(app).requestAd(app, request, zone, r);
        idle();
        return r;
    }

    private Recorder show(AdTypeEnum type, String zone) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = zone;
        Recorder r = new Recorder();
        show.listener = r;
        AppLovinImp.getInstance(app).showAd(app, show, zone, type);
        idle();
        return r;
    }

    private void loadAndShow(AdTypeEnum type, String zone, String... shown) {
        assertEquals(Collections.singletonList("ready APPLOVIN"), request(type, zone, null, null).events);
        AppLovinSdk.fill = false; // a second request while ready must not load again
        assertEquals(Collections.singletonList("ready APPLOVIN"), request(type, zone, null, null).events);
        assertEquals(Arrays.asList(shown), show(type, zone).events);
        // The first show used up the ad, so a second show fails.
        assertEquals(Collections.singletonList("error Ad is not ready"), show(type, zone).events);
        // A new zone, with fill still off, gives an error; only the "204" substring is checked,
        // not the full text.
        assertTrue(request(type, zone + "-nofill", null, null).events.get(0).contains("204"));
    }

    @Test
    public void rewardedVideoLoadsAndShowsOnce() {
        loadAndShow(AdTypeEnum.REWARDED_VIDEO, "al-rewarded", "opened", "rewarded", "closed");
    }

    @Test
    public void interstitialLoadsAndShowsOnce() {
        loadAndShow(AdTypeEnum.INTERSTITIAL, "al-interstitial", "opened", "closed");
    }

    @Test
    public void showWithoutAdReportsError() {
        Recorder events = new Recorder();
        new AppLovinRewardedVideo(events).showAd(app, null);
        new AppLovinInterstitial(events).showAd(app, null);
        // Only after the key is cleared does a show report "sdk not initialized"; with a key, the
        // same call reports that nothing is loaded. tearDown restores the key.
        SdkConfig.getInstance().adNetworkIds.appLovinId = "";
        new AppLovinInterstitial(events).showAd(app, null);
        assertEquals(Arrays.asList("error null The ad wasn't loaded yet.", "error null The ad wasn't loaded yet.",
                "error null sdk not initialized"), events.events);
    }

    @Test
    public void standardBannerGoesIntoContainer() {
        // These three sizes are placed into the container; 468x60 is then shown to be rejected.
        for (TapsellPlusBannerType size : Arrays.asList(TapsellPlusBannerType.BANNER_320x50,
                TapsellPlusBannerType.BANNER_300x250, TapsellPlusBannerType.BANNER_728x90)) {
            FrameLayout container = new FrameLayout(app);
            assertEquals(Collections.singletonList("ready APPLOVIN"),
                    request(AdTypeEnum.STANDARD_BANNER, "al-banner-" + size, container, size).events);
            assertEquals(1, container.getChildCount());
        }
        assertEquals(Collections.singletonList("error invalid ad size"), request(AdTypeEnum.STANDARD_BANNER,
                "al-banner-bad", new FrameLayout(app), TapsellPlusBannerType.BANNER_468x60).events);
        // With no key, the banner request fails as uninitialized even though 320x50 is an accepted
        // size.
        SdkConfig.getInstance().adNetworkIds.appLovinId = "";
        assertEquals(Collections.singletonList("error sdk not initialized"), request(AdTypeEnum.STANDARD_BANNER,
                "al-banner-noid", new FrameLayout(app), TapsellPlusBannerType.BANNER_320x50).events);
    }

    @Test
    public void userConsentReachesSdk() {
        // Consent is a static flag, so it is saved here and put back at the end for other tests.
        boolean saved = AppLovinPrivacySettings.hasUserConsent;
        AppLovinImp.setUserConsent(app, true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent);
        AppLovinImp.setUserConsent(app, false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent);
        AppLovinPrivacySettings.hasUserConsent = saved;
    }
}
