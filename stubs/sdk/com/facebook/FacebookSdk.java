// Stand-in for the Facebook SDK core: keeps the application id, start and auto-log settings in static fields.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static String applicationId;
    public static Context initializedContext;
    public static String initializedAppId;
    public static boolean autoLogAppEventsEnabled;

    private FacebookSdk() {
    }

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static void sdkInitialize(Context context) {
        initializedContext = context;
        initializedAppId = applicationId;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
