/*
 * Pairs the activity to show in with the Unity content loaded earlier.
 */
package ir.tapsell.plus.imp.unity;

import android.app.Activity;

class UnityAdShow {
    final Activity activity;
    final UnityLoadedAd loadedAd;

    UnityAdShow(Activity activity, UnityLoadedAd loadedAd) {
        this.activity = activity;
        this.loadedAd = loadedAd;
    }
}
