package ir.tapsell.plus;

import android.util.Log;

/**
 * Writes the library's log lines; debug lines only when debugMode is on or the caller forces them.
 */
public class Logger {

    public static boolean debugMode = false;

    /**
     * force writes the line even while debugMode is off.
     */
    public static void log(boolean force, String tag, String message) {
        if (debugMode || force) {
            Log.d(tag, message);
        }
    }

    /**
     * Errors are written whatever debugMode is.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
