// Stand-in for the AdColony SDK: zone passed to a not-filled request callback.
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
