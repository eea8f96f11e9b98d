// Stand-in for the Google Mobile Ads SDK: present only so a class-availability check finds it.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
}
