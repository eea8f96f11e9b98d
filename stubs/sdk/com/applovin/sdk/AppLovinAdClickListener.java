// Stand-in for the AppLovin SDK: click callback (never fired by the stand-in).
package com.applovin.sdk;

@FunctionalInterface
public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
