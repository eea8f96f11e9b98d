// Stand-in for the AppLovin SDK: settings object passed to AppLovinSdk.getInstance (holds nothing).
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
