/*
 * Tests the Tapsell adapter across rewarded, interstitial, native banner and standard banner
 * flows, plus the native-banner object API and GDPR consent. Tapsell.fill and
 * Tapsell.interstitialZones are static switches, reset after each test. Full-screen requests come
 * in pairs: the first reports a response with the zone, and a repeat while loaded reports ready.
 * Native shows can target the latest ad or a given response id, and the standard-banner tests
 * cover a container that already holds a banner and the waterfall gap delay.
 */
package ir.tapsell.plus.imp.tapsell;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.TapsellPlusNativeBanner;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.bannerads.TapsellBannerView;

@RunWith(RobolectricTestRunner.class)
public class TapsellImpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One adapter instance is shared by all tests here, so each test uses distinct zone names.
     */
    private final TapsellImp imp = TapsellImp.getInstance(app);

    @After
    public void restore() {
        Tapsell.fill = true;
        // Cleared so a zone registered as interstitial in one test does not carry over.
        Tapsell.interstitialZones.clear();
    }

    private Recorder request(String zone, AdTypeEnum type, ViewGroup container, TapsellPlusBannerType size) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = zone;
        request.adType = type;
        request.adContainer = container;
        request.bannerType = size;
        request.startRequestTime = System.currentTimeMillis();
        Recorder r = new Recorder();
        // Tapsell's requestAd takes no separate zone argument; the zone comes from the request.
        imp.requestAd(app, request, r);
        idle();
        return r;
    }

    private List<String> show(String zone, AdTypeEnum type, ViewGroup holder, String id) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = zone;
        show.adHolder = holder;
        show.responseId = id;
        Recorder shows = new Recorder();
        show.listener = shows;
        imp.showAd(app, show, type);
        idle();
        return shows.events;
    }

    private void loadShowAndFail(String zone, AdTypeEnum type, String... shown) {
        assertEquals(Arrays.asList("response TAPSELL " + zone), request(zone, type, null, null).events);
        // A repeat request while the ad is still loaded reports ready instead of a new response.
        assertEquals(Arrays.asList("ready TAPSELL"), request(zone, type, null, null).events);
        assertEquals(Arrays.asList(shown), show(zone, type, null, null));
        // The first show used up the ad, so a second show fails.
        assertEquals(Arrays.asList("error Ad is not ready"), show(zone, type, null, null));
        Tapsell.fill = false;
        // With fill off, the load reports the error text "no ad".
        assertEquals(Arrays.asList("error no ad"), request(zone, type, null, null).events);
    }

    @Test
    public void rewardedVideoLoadsAndShows() {
        loadShowAndFail("rewarded-zone", AdTypeEnum.REWARDED_VIDEO, "opened", "rewarded", "closed");
    }

    @Test
    public void interstitialLoadsAndShowsWithoutReward() {
        // The zone has to be registered as interstitial before the shared sequence runs; restore
        // clears it.
        Tapsell.interstitialZones.add("interstitial-zone");
        loadShowAndFail("interstitial-zone", AdTypeEnum.INTERSTITIAL, "opened", "closed");
    }

    @Test
    public void nativeBannerShowsIntoHolderAndAgainByResponseId() {
        String zone = "tapsell-native-zone";
        List<String> content = Arrays.asList("Title of " + zone, "Description of " + zone, "Action of " + zone);
        Recorder first = request(zone, AdTypeEnum.NATIVE_BANNER, null, null);
        assertEquals(Arrays.asList("response TAPSELL " + zone), first.events);
        String id = first.responseId;
        FrameLayout holder = new FrameLayout(app);
        // No response id is given here, so the ad just loaded is rendered; the listener gets no
        // events from a native show.
        assertEquals(List.of(), show(zone, AdTypeEnum.NATIVE_BANNER, holder, null));
        assertEquals(content, Recorder.texts(holder));
        FrameLayout again = new FrameLayout(app);
        // Passing the saved id renders the same ad again into a second holder.
        assertEquals(List.of(), show(zone, AdTypeEnum.NATIVE_BANNER, again, id));
        assertEquals(content, Recorder.texts(again));
        // A null holder is rejected through the listener, even with a valid id.
        assertEquals(Arrays.asList("error Ad holder is null"), show(zone, AdTypeEnum.NATIVE_BANNER, null, id));
    }

    @Test
    public void nativeBannerObjectOnceThenError() {
        String zone = "tapsell-object-zone";
        String id = request(zone, AdTypeEnum.NATIVE_BANNER, null, null).responseId;
        AdShowRequest show = new AdShowRequest();
        show.zoneId = zone;
        TapsellPlusNativeBanner banner = imp.getNativeBanner(show);
        // The object carries the request's response id as adId, along with the zone and the three
        // texts.
        assertEquals(Arrays.asList(zone, id, "Title of " + zone, "Description of " + zone, "Action of " + zone),
                Arrays.asList(banner.zoneId, banner.adId, banner.title, banner.description, banner.callToActionText));
        banner = imp.getNativeBanner(show);
        // A second fetch returns an error object instead of throwing, since the first fetch used
        // up the ad.
        assertTrue(banner.error);
        assertEquals("Ad is not ready", banner.errorMessage);
    }

    @Test
    public void standardBannerGoesOnlyIntoEmptyContainer() {
        FrameLayout container = new FrameLayout(app);
        Recorder r = request("tapsell-banner", AdTypeEnum.STANDARD_BANNER, container, TapsellPlusBannerType.BANNER_320x50);
        assertEquals(Arrays.asList("ready TAPSELL"), r.events);
        assertTrue(container.getChildAt(0) instanceof TapsellBannerView);
        // The container already holds a banner, so this request reports nothing at all, neither
        // ready nor error, and adds no child.
        r = request("tapsell-banner", AdTypeEnum.STANDARD_BANNER, container, TapsellPlusBannerType.BANNER_300x250);
        assertEquals(List.of(), r.events);
        assertEquals(1, container.getChildCount());
        r = request("tapsell-banner", AdTypeEnum.STANDARD_BANNER, new FrameLayout(app), TapsellPlusBannerType.BANNER_468x60);
        // 468x60 has no Tapsell size and fails with an error.
        assertEquals(Arrays.asList("error invalid ad size"), r.events);
    }

    @Test
    public void standardBannerWaitsForWaterfallGap() {
        // Tapsell is second after AdMob in this waterfall, with a 3000 ms primary gap.
        WaterfallManager.getInstance().setWaterfall("tapsell-gap-banner", new Gson().fromJson(
                "{\"waterfall\":[{\"name\":\"AD_MOB\"},{\"name\":\"TAPSELL\"}],\"primaryGapTime\":3000}", WaterfallModel.class));
        FrameLayout container = new FrameLayout(app);
        Recorder r = request("tapsell-gap-banner", AdTypeEnum.STANDARD_BANNER, container, TapsellPlusBannerType.BANNER_320x50);
        // At 2900 ms nothing is placed; after 200 ms more (3100 ms in all) the banner view appears
        // and ready is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("ready TAPSELL"), r.events);
    }

    @Test
    public void gdprConsentReachesSdk() {
        // The flag passes straight through to the SDK's static gdprConsent.
        TapsellImp.setGdprConsent(true);
        assertTrue(Tapsell.gdprConsent);
        TapsellImp.setGdprConsent(false);
        assertFalse(Tapsell.gdprConsent);
    }
}
