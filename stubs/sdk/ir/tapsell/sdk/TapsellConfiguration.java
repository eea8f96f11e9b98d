// Stand-in for the Tapsell SDK: initialisation settings; the debug mode given is kept for tests to read.
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellConfiguration {
    public static boolean debugMode;

    public TapsellConfiguration(Context context) {
    }

    public void setDebugMode(boolean value) {
        debugMode = value;
    }
}
