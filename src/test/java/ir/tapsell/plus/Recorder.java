/*
 * Collects every callback from the load, request, show and event listener interfaces as short
 * strings appended to one list, so a test can compare a whole sequence with a single assertEquals.
 * Both onAdReady and onSuccess log "ready" plus the network, so a test cannot tell which interface
 * reported readiness. onResponse also keeps the latest response id for later show calls. idle
 * drains the main looper so posted callbacks land before assertions, and texts reads back what a
 * native ad rendered.
 */
package ir.tapsell.plus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.imp.AdRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Records what an adapter reports to the app's listeners, and what a network's helper reports to
 * its adapter, in order.
 */
public class Recorder implements AdLoadListener, AdRequestCallback, AdShowListener, AdEventListener {

    /**
     * Strings are appended in call order and tests compare them literally, so each wording is part
     * of what tests check; for example onError("NO_AD_FOUND") appends "error NO_AD_FOUND".
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Set only by onResponse, so it stays null until a response arrives and each later response
     * overwrites the earlier id.
     */
    public String responseId;

    /**
     * Runs what the adapters and stand-ins have posted to the main thread.
     */
    public static void idle() {
        // Runs only tasks already due at the current virtual time; delayed work such as gap waits
        // or ad expiry needs idleFor with a duration instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onAdReady(AdNetworkEnum adNetwork) {
        events.add("ready " + adNetwork);
    }

    @Override
    public void onResponse(AdNetworkEnum adNetwork, String zoneId, String responseId) {
        events.add("response " + adNetwork + " " + zoneId);
        // Kept so a test can pass this id back in a show request to reach that particular loaded
        // ad.
        this.responseId = responseId;
    }

    @Override
    public void onSuccess(AdNetworkEnum adNetwork) {
        events.add("ready " + adNetwork);
    }

    @Override
    public void onError(String error) {
        events.add("error " + error);
    }

    @Override
    public void onOpened() {
        events.add("opened");
    }

    @Override
    public void onClosed() {
        events.add("closed");
    }

    @Override
    public void onRewarded() {
        events.add("rewarded");
    }

    @Override
    public void onOpened(String zoneId) {
        events.add("opened " + zoneId);
    }

    @Override
    public void onClosed(String zoneId) {
        events.add("closed " + zoneId);
    }

    @Override
    public void onRewarded(String zoneId) {
        events.add("rewarded " + zoneId);
    }

    @Override
    public void onError(String zoneId, String error) {
        // A null zone prints as "null", which is why the show-without-ad tests expect "error null
        // ...".
        events.add("error " + zoneId + " " + error);
    }

    /**
     * The texts a native ad put into its holder, top to bottom.
     */
    public static List<String> texts(ViewGroup holder) {
        // Expects the holder's first child to be a ViewGroup whose children are all TextViews; any
        // other child type throws ClassCastException, and an empty holder gives null here and then
        // a NullPointerException.
        ViewGroup layout = (ViewGroup) holder.getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
