/*
 * Both public methods pull a title, a body text and a call-to-action label from one network's
 * native ad and hand them, with that network's tag, to show. show builds a vertical layout of two
 * TextViews and a Button in that order, makes it the holder's only child and then reports a show
 * to AnalyticsReporter.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

/**
 * Shows a native ad's title, text and call to action in the holder the app gave with the show
 * request, replacing what the holder held.
 */
public class NativeManager {

    public static void showNativeBanner(Context context, AdShowRequest adRequest, String zoneId,
                                        TapsellNativeBanner nativeBanner) {
        // Tapsell fields: title, description and callToActionText, reported as TAPSELL.
        show(adRequest, zoneId, AdNetworkEnum.TAPSELL, nativeBanner.title, nativeBanner.description,
                nativeBanner.callToActionText);
    }

    public static void showAdMobNative(Context context, AdShowRequest adRequest, String zoneId,
                                       UnifiedNativeAd nativeAd) {
        // AdMob fields: headline, body and call to action, reported as AD_MOB.
        show(adRequest, zoneId, AdNetworkEnum.AD_MOB, nativeAd.getHeadline(), nativeAd.getBody(),
                nativeAd.getCallToAction());
    }

    // The holder's context is used, since callers may pass no context.
    private static void show(AdShowRequest adRequest, String zoneId, AdNetworkEnum adNetwork,
                             String title, String text, String callToAction) {
        // The request must carry a non-null adHolder, which gives both the parent and the context.
        ViewGroup holder = adRequest.adHolder;
        Context context = holder.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        Button actionButton = new Button(context);
        actionButton.setText(callToAction);
        layout.addView(actionButton);
        // Clearing first makes the new layout the holder's only child, replacing any ad shown
        // before.
        holder.removeAllViews();
        holder.addView(layout);
        AnalyticsReporter.getInstance().reportShow(zoneId, adNetwork);
    }
}
