// Stand-in for the Google Mobile Ads SDK: the reward given when a rewarded ad is watched.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
