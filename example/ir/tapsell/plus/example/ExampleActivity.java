/*
 * Runs the library end to end as a fixed chain of callbacks. It sets the server keys, stores the
 * app's ad network ids in SdkConfig and stores the banner zone's waterfall in WaterfallManager. It
 * then loads and shows a rewarded video through TapsellImp and, once that video closes, places an
 * AdMob banner in bannerContainer. Each step starts only from the success callback of the step
 * before it, so a failure anywhere ends the chain. Every failure path and the final banner
 * callback set done, the flag that ExampleRun polls to stop waiting.
 */
package ir.tapsell.plus.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.imp.admob.AdMobImp;
import ir.tapsell.plus.imp.tapsell.TapsellImp;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.network.ApiCallback;
import ir.tapsell.plus.network.ErrorReporter;
import retrofit2.Call;

/**
 * An app's use of the library: fetch its ad network ids and a zone's waterfall, show a rewarded
 * video through the Tapsell adapter and put an AdMob banner into its own layout.
 */
public class ExampleActivity extends Activity {

    static final String APP_PACKAGE = "com.example.game";
    static final String REWARDED_ZONE = "rewarded-zone";
    static final String BANNER_ZONE = "banner-zone";

    /**
     * Set by the last step or by any error. ExampleRun reads it between main-looper idles for up
     * to 200 rounds of 50 ms, so every path must end by setting it.
     */
    boolean done;
    private FrameLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        bannerContainer = new FrameLayout(this);
        layout.addView(bannerContainer);
        setContentView(layout);

        SdkConfig.getInstance().setAdNetworkListKey("game-key");
        SdkConfig.getInstance().setWaterfallKey("game-key");
        ErrorReporter.getAdNetworkList(APP_PACKAGE, new Answer<AdNetworkListModel>() {
            @Override
            public void onSuccess(Call<AdNetworkListModel> call, AdNetworkListModel ids) {
                // Stored so the adapters used later read the ids from SdkConfig.
                SdkConfig.getInstance().adNetworkIds = ids;
                print("ad network ids: tapsell " + ids.tapsellId + ", admob " + ids.adMobId);
                ErrorReporter.getWaterfall(BANNER_ZONE, APP_PACKAGE, new Answer<WaterfallModel>() {
                    @Override
                    public void onSuccess(Call<WaterfallModel> call, WaterfallModel waterfall) {
                        WaterfallManager.getInstance().setWaterfall(BANNER_ZONE, waterfall);
                        // Reads the first step, so this line needs a waterfall with at least one
                        // entry; the gap is printed in milliseconds.
                        print("waterfall of " + BANNER_ZONE + ": first " + waterfall.getWaterfall().get(0).getName()
                                + ", gap " + waterfall.getPrimaryGapTime() + " ms");
                        // runOnUiThread runs the request at once if this callback is already on
                        // the main thread and otherwise posts it to the main looper, which
                        // ExampleRun drains with idle().
                        runOnUiThread(() -> requestRewardedVideo());
                    }
                });
            }
        });
    }

    private void requestRewardedVideo() {
        AdRequest2 request = new AdRequest2();
        request.zoneId = REWARDED_ZONE;
        request.adType = AdTypeEnum.REWARDED_VIDEO;
        // Only onResponse is overridden, so the show starts when the load answers; onAdReady keeps
        // the base class's print.
        TapsellImp.getInstance(getApplication()).requestAd(this, request, new Loaded("rewarded video") {
            @Override
            public void onResponse(AdNetworkEnum adNetwork, String zoneId, String responseId) {
                print("rewarded video loaded from " + adNetwork + " for " + zoneId);
                showRewardedVideo();
            }
        });
    }

    private void showRewardedVideo() {
        AdShowRequest show = new AdShowRequest();
        show.zoneId = REWARDED_ZONE;
        show.listener = new AdShowListener() {
            @Override
            public void onOpened() {
                print("rewarded video opened");
            }

            @Override
            public void onRewarded() {
                print("rewarded video rewarded");
            }

            @Override
            public void onClosed() {
                print("rewarded video closed");
                // The banner request waits for the video to close; an error during the show ends
                // the run instead.
                requestBanner();
            }

            @Override
            public void onError(String message) {
                print("rewarded video error: " + message);
                done = true;
            }
        };
        TapsellImp.getInstance(getApplication()).showAd(this, show, AdTypeEnum.REWARDED_VIDEO);
    }

    // AdMob heads this zone's waterfall, so its banner goes in at once.
    private void requestBanner() {
        AdRequest2 request = new AdRequest2();
        request.zoneId = BANNER_ZONE;
        request.adType = AdTypeEnum.STANDARD_BANNER;
        request.adContainer = bannerContainer;
        request.bannerType = TapsellPlusBannerType.BANNER_320x50;
        // Marks when the banner request began; AdRequest2 uses the start time for standard banners
        // only.
        request.startRequestTime = System.currentTimeMillis();
        AdMobImp.getInstance(getApplication()).requestAd(this, request, BANNER_ZONE, new Loaded("banner") {
            @Override
            public void onAdReady(AdNetworkEnum adNetwork) {
                // Expects the banner view to be the container's first child by the time onAdReady
                // fires.
                print("banner from " + adNetwork + " placed: " + bannerContainer.getChildAt(0).getClass().getSimpleName()
                        + " in the layout");
                done = true;
            }
        });
    }

    static void print(String line) {
        System.out.println("example: " + line);
    }

    /**
     * Shared failure handling for both server calls: a server error and a network failure each
     * print and set done, so each use supplies only onSuccess.
     */
    private abstract class Answer<T> extends ApiCallback<T, DefaultErrorModel> {
        @Override
        public void onError(Call<T> call, DefaultErrorModel error) {
            print("server error: " + error.message);
            done = true;
        }

        @Override
        public void onNetworkFailure(Call<T> call, Throwable t) {
            print("network failure: " + t);
            done = true;
        }
    }

    /**
     * Labels one ad load with what. The default callbacks only print, except onError, which sets
     * done, so each use overrides the callback that must move the chain forward.
     */
    private abstract class Loaded implements AdLoadListener {
        private final String what;

        Loaded(String what) {
            this.what = what;
        }

        @Override
        public void onAdReady(AdNetworkEnum adNetwork) {
            print(what + " ready from " + adNetwork);
        }

        @Override
        public void onResponse(AdNetworkEnum adNetwork, String zoneId, String responseId) {
            print(what + " loaded from " + adNetwork);
        }

        @Override
        public void onError(String error) {
            print(what + " error: " + error);
            done = true;
        }
    }
}
