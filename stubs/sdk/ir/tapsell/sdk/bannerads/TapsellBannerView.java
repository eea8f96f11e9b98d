// Stand-in for the Tapsell SDK: a banner view that starts loading its zone's ad when created.
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.models.SdkPlatformEnum;

/**
 * Posts one main-thread callback when constructed, filled or no-ad by Tapsell.fill; a listener set
 * after it runs hears nothing.
 */
public class TapsellBannerView extends View {
    private TapsellBannerViewEventListener eventListener;

    public TapsellBannerView(Context context, TapsellBannerType type, String zoneId, SdkPlatformEnum platform) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            TapsellBannerViewEventListener listener = eventListener;
            if (listener == null) {
                return;
            }
            if (Tapsell.fill) {
                listener.onRequestFilled();
            } else {
                listener.onNoAdAvailable();
            }
        });
    }

    public void setEventListener(TapsellBannerViewEventListener listener) {
        eventListener = listener;
    }
}
