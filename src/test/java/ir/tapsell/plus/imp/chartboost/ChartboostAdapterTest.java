/*
 * Checks the Chartboost adapter's rewarded load and show, that a show uses the location it is
 * given even after another location failed to load, how no-fill errors are named, and how consent
 * maps to Chartboost's data-use setting. Chartboost.fill decides whether loads succeed and is
 * reset after each test. The request helper always asks for a rewarded video and idles the looper
 * before returning.
 */
package ir.tapsell.plus.imp.chartboost;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.model.AdTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restore() {
        Chartboost.fill = true;
    }

    private Recorder request(String placement) {
        AdRequest2 request = new AdRequest2();
        request.zoneId = placement;
        request.adType = AdTypeEnum.REWARDED_VIDEO;
        Recorder r = new Recorder();
        // Unlike the other adapters, requestAd here takes no context; the singleton is got from
        // the activity.
        ChartboostAdapter.getInstance(activity).requestAd(request, placement, r);
        idle();
        return r;
    }

    @Test
    public void rewardedVideoLoadsAndShows() {
        assertEquals(Collections.singletonList("ready CHART_BOOST"), request("cb-rewarded").events);

        AdShowRequest show = new AdShowRequest();
        show.zoneId = "cb-rewarded";
        Recorder shows = new Recorder();
        show.listener = shows;
        ChartboostAdapter.getInstance(activity).showAd(activity, show, "cb-rewarded", AdTypeEnum.REWARDED_VIDEO);
        idle();
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), shows.events);
    }

    @Test
    public void showChecksTheShownLocation() {
        assertEquals(Collections.singletonList("ready CHART_BOOST"), request("cb-first").events);
        Chartboost.fill = false;
        // The second location fails to load while the first stays loaded.
        assertEquals(Collections.singletonList("error NO_AD_FOUND"), request("cb-second").events);
        // The show request gets no zoneId, so the location comes only from the argument passed to
        // showAd.
        AdShowRequest show = new AdShowRequest();
        Recorder shows = new Recorder();
        show.listener = shows;
        // Showing the first location still plays it in full, so the failed request for another
        // location did not disturb it.
        ChartboostAdapter.getInstance(activity).showAd(activity, show, "cb-first", AdTypeEnum.REWARDED_VIDEO);
        idle();
        assertEquals(Arrays.asList("opened", "rewarded", "closed"), shows.events);
    }

    @Test
    public void rewardedVideoNoFillGivesErrorName() {
        Chartboost.fill = false;
        assertEquals(Collections.singletonList("error NO_AD_FOUND"), request("cb-nofill").events);
    }

    @Test
    public void userConsentSetsDataUse() {
        ChartboostAdapter.setUserConsent(activity, true);
        // true maps to YES_BEHAVIORAL and false to NO_BEHAVIORAL.
        assertEquals(Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL, Chartboost.piDataUseConsent);
        ChartboostAdapter.setUserConsent(activity, false);
        assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.piDataUseConsent);
    }
}
