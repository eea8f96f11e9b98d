/*
 * Drives the AdColony adapter singleton through rewarded and interstitial request and show calls,
 * using a Robolectric activity, and compares the Recorder event lists. Static switches on AdColony
 * (fill, complete, interstitialZones) decide how requests and shows behave, and they are shared by
 * every test, so restore puts them back after each one. Each helper calls the adapter and then
 * idles the main looper, so the Recorder it returns already holds the posted callbacks.
 */
package ir.tapsell.plus.imp.adcolony;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class AdColonyManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restore() {
        // These statics outlive a single test; without the reset, a no-fill or incomplete setting
        // from one test would change the results of the next.
        AdColony.fill = true;
        AdColony.complete = true;
        AdColony.interstitialZones.clear();
    }

    private Recorder request(String zone, AdTypeEnum type) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = zone;
        request.adType = type;
        Recorder r = new Recorder();
        // The zone goes in twice, as request.zoneId and as the separate zone argument the adapter
        // takes.
        AdColonyManager.getInstance().requestAd(activity, request, zone, r);
        idle();
        return r;
    }

    private Recorder show(String zone, AdTypeEnum type) {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = zone;
        show.listener = new Recorder();
        AdColonyManager.getInstance().showAd(activity, show, zone, type);
        idle();
        // Returns the listener made above, cast back so the caller can read its events.
        return (Recorder) show.listener;
    }

    @Test
    public void rewardedVideoRewardsOnlySuccessfulReward() {
        assertEquals(Collections.singletonList("ready AD_COLONY"), request("ac-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), show("ac-rewarded", AdTypeEnum.REWARDED_VIDEO).events);

        // With complete off, a newly loaded ad still opens and closes but gives no "rewarded"
        // event, so only a completed view rewards.
        AdColony.complete = false;
        request("ac-rewarded", AdTypeEnum.REWARDED_VIDEO);
        assertEquals(Arrays.asList("opened", "closed"), show("ac-rewarded", AdTypeEnum.REWARDED_VIDEO).events);

        AdColony.fill = false;
        // The rewarded no-fill error carries the callback name as its text.
        assertEquals(Collections.singletonList("error onRewardedVideoAdRequestNotFilled"), request("ac-rewarded", AdTypeEnum.REWARDED_VIDEO).events);
    }

    @Test
    public void rewardedShowWithoutAdReportsError() {
        Recorder events = new Recorder();
        // Showing with nothing loaded reports through the zone-qualified onError, with the zone
        // null.
        new AdColonyRewardedAd(events).showAd(null);
        assertEquals(Collections.singletonList("error null The ad wasn't loaded yet."), events.events);
    }

    @Test
    public void interstitialShowsAndExpiredAdFails() {
        // Registers the zone for the interstitial path; restore clears the list so it does not
        // carry over.
        AdColony.interstitialZones.add("ac-inter");
        assertEquals(Collections.singletonList("ready AD_COLONY"), request("ac-inter", AdTypeEnum.INTERSTITIAL).events);
        assertEquals(Arrays.asList("opened", "closed"), show("ac-inter", AdTypeEnum.INTERSTITIAL).events);

        request("ac-inter", AdTypeEnum.INTERSTITIAL);
        // Moving virtual time two hours ahead lets the loaded interstitial expire, so the show
        // that follows reports that no ad is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(Collections.singletonList("error The ad wasn't loaded yet."), show("ac-inter", AdTypeEnum.INTERSTITIAL).events);

        AdColony.fill = false;
        // Interstitial no-fill reports plain "RequestNotFilled", unlike the rewarded wording.
        assertEquals(Collections.singletonList("error RequestNotFilled"), request("ac-inter", AdTypeEnum.INTERSTITIAL).events);
    }
}
