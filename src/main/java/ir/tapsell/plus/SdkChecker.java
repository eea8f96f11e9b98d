package ir.tapsell.plus;

import android.content.Context;
import android.os.Build;

import ir.tapsell.plus.model.SdkErrorLogModel;

/**
 * Checks which ad SDKs the app ships with, and builds the body of an error log.
 */
public class SdkChecker {

    public static boolean isClassAvailable(String className) {
        try {
            // Also runs the class's static initialiser. A true result only means the SDK is on the
            // classpath.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isEmpty(String text) {
        // A null text counts as empty.
        return text == null || text.isEmpty();
    }

    /**
     * The context may be null; the app package is then left out.
     */
    public static SdkErrorLogModel buildErrorReport(Context context, String error, String point) {
        SdkErrorLogModel report = new SdkErrorLogModel();
        report.error = error;
        report.point = point;
        // The same value goes out in every report.
        report.sdkVersion = 25;
        // With no context, the report is still built and sent without the package.
        report.appPackage = context != null ? context.getPackageName() : null;
        report.deviceModel = Build.MODEL;
        report.androidVersion = Build.VERSION.SDK_INT;
        return report;
    }
}
