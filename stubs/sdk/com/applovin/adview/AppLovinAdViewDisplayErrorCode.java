// Stand-in for the AppLovin SDK: banner display error type (only used as a parameter type here).
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
