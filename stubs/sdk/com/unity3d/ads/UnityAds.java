// Stand-in for the Unity Ads SDK: holds the finish state of a shown ad.
package com.unity3d.ads;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
}
