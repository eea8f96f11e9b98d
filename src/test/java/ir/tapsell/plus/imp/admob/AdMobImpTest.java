/*
 * Exercises the AdMob adapter, taken as a singleton from the activity's application, across
 * rewarded, interstitial, native banner and standard banner flows, checking the Recorder events
 * after each call. MobileAds.fill decides whether a load succeeds and is reset after each test.
 * Full-screen ads are requested twice: the first request reports a response with the zone, and a
 * second one while the ad is loaded reports ready. The banner tests also check every banner size
 * and the waterfall gap, where AdMob placed second only places its banner after the primary gap
 * time.
 */
package ir.tapsell.plus.imp.admob;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.WaterfallModel;

@RunWith(RobolectricTestRunner.class)
public class AdMobImpTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The singleton is shared by all tests in this class, so each test uses its own zone names and
     * loaded ads from one test do not satisfy another.
     */
    private final AdMobImp imp = AdMobImp.getInstance(activity.getApplication());

    @After
    public void restore() {
        MobileAds.fill = true;
    }

    // The app passes the same string as zone id and ad unit id.
    private Recorder request(String zone, AdTypeEnum type, ViewGroup container, TapsellPlusBannerType size) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = zone;
        request.adType = type;
        request.adContainer = container;
        request.bannerType = size;
        request.startRequestTime = System.currentTimeMillis();
        Recorder r = new Recorder();
        imp.requestAd(activity, request, zone, r);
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
        imp.showAd(activity, show, zone, type);
        idle();
        return shows.events;
    }

    private void loadShowAndFail(String zone, AdTypeEnum type, String noFill, String... shown) {
        // First request for a zone: e.g. "response AD_MOB admob-rewarded".
        assertEquals(Arrays.asList("response AD_MOB " + zone), request(zone, type, null, null).events);
        // A second request while the ad is still loaded reports "ready AD_MOB" rather than another
        // response.
        assertEquals(Arrays.asList("ready AD_MOB"), request(zone, type, null, null).events);
        assertEquals(Arrays.asList(shown), show(zone, type, null, null));
        // The earlier show used up the ad, so showing again fails until a new load.
        assertEquals(Arrays.asList("error Ad is not ready"), show(zone, type, null, null));
        MobileAds.fill = false;
        // The no-fill text depends on the type: rewarded gives "FailedToLoad 3", interstitial just
        // "3".
        assertEquals(Arrays.asList("error " + noFill), request(zone, type, null, null).events);
    }

    @Test
    public void rewardedVideoLoadsAndShows() {
        loadShowAndFail("admob-rewarded", AdTypeEnum.REWARDED_VIDEO, "FailedToLoad 3", "opened", "rewarded", "closed");
    }

    @Test
    public void interstitialLoadsAndShows() {
        loadShowAndFail("admob-interstitial", AdTypeEnum.INTERSTITIAL, "3", "opened", "closed");
    }

    @Test
    public void interstitialShowWithoutAdReportsError() {
        Recorder events = new Recorder();
        // The error is posted, so the looper must be idled before reading events.
        new AdMobInterstitial(events).show(null);
        idle();
        assertEquals(Arrays.asList("error null The ad wasn't loaded yet."), events.events);
    }

    @Test
    public void nativeBannerShowsIntoHolderAndAgainByResponseId() {
        String zone = "admob-native";
        List<String> content = Arrays.asList("Headline of " + zone, "Body of " + zone, "Action of " + zone);
        Recorder first = request(zone, AdTypeEnum.NATIVE_BANNER, null, null);
        assertEquals(Arrays.asList("response AD_MOB " + zone), first.events);
        String id = first.responseId;
        FrameLayout holder = new FrameLayout(activity);
        // An empty list means a native show reports nothing to the listener; its result is the
        // views placed in the holder.
        assertEquals(List.of(), show(zone, AdTypeEnum.NATIVE_BANNER, holder, null));
        assertEquals(content, Recorder.texts(holder));
        // A new request returns an id one higher, e.g. "5" becomes "6", so ids count up as numeric
        // strings.
        assertEquals(String.valueOf(Integer.parseInt(id) + 1), request(zone, AdTypeEnum.NATIVE_BANNER, null, null).responseId);
        FrameLayout again = new FrameLayout(activity);
        // Passing the first id still renders the first ad's texts into a new holder, so an earlier
        // response stays reachable by id after a newer one.
        assertEquals(List.of(), show(zone, AdTypeEnum.NATIVE_BANNER, again, id));
        assertEquals(content, Recorder.texts(again));
        assertEquals(Arrays.asList("error Ad holder is null"), show(zone, AdTypeEnum.NATIVE_BANNER, null, id));
    }

    @Test
    public void standardBannerForEachMappedSize() {
        for (TapsellPlusBannerType size : TapsellPlusBannerType.values()) {
            FrameLayout container = new FrameLayout(activity);
            Recorder r = request("admob-banner", AdTypeEnum.STANDARD_BANNER, container, size);
            // BANNER_250x250 is the only size, of all the values looped over, with no AdMob size;
            // it reports an error and leaves the container empty.
            boolean invalid = size == TapsellPlusBannerType.BANNER_250x250;
            assertEquals(Arrays.asList(invalid ? "error invalid ad size" : "ready AD_MOB"), r.events);
            assertEquals(invalid ? 0 : 1, container.getChildCount());
            assertTrue(invalid || container.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void standardBannerWaitsForWaterfallGap() {
        // AdMob is second after Tapsell in this waterfall, with a 3000 ms primary gap.
        WaterfallManager.getInstance().setWaterfall("admob-gap-banner", new Gson().fromJson(
                "{\"waterfall\":[{\"name\":\"TAPSELL\"},{\"name\":\"AD_MOB\"}],\"primaryGapTime\":3000}", WaterfallModel.class));
        FrameLayout container = new FrameLayout(activity);
        Recorder r = request("admob-gap-banner", AdTypeEnum.STANDARD_BANNER, container, TapsellPlusBannerType.BANNER_320x50);
        // At 2900 ms nothing is placed; after 200 ms more (3100 ms in all) the AdView is added and
        // ready is reported once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("ready AD_MOB"), r.events);
    }
}
