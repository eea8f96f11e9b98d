/*
 * A package-private, one-method pass-through to UnityMonetization.initialize with the application,
 * the app's Unity game id and the caller's listener.
 */
package ir.tapsell.plus.imp.unity;

import android.app.Application;

import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;

/**
 * Starts Unity monetization with the app's game id.
 */
class UnityInitializer {

    static void initialize(Application application, String gameId, IUnityMonetizationListener listener) {
        UnityMonetization.initialize(application, gameId, listener);
    }
}
