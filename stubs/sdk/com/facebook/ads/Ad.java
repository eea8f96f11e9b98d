// Stand-in for the Facebook Audience Network SDK: common interface of its ad objects.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
