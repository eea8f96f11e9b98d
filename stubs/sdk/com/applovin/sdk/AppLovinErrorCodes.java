// Stand-in for the AppLovin SDK: the error code reported when a load gets no fill.
package com.applovin.sdk;

public class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
}
