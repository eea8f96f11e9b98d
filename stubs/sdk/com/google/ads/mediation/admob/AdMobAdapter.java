// Stand-in for the Google Mobile Ads SDK: the adapter class used as the key of network extras in a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
