// Stand-in for the Google Mobile Ads SDK: initialisation; keeps the app id and the fill switch for all loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean fill = true;
    public static String appId;

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
