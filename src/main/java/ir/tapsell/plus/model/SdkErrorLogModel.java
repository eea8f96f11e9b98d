/*
 * Filled by SdkChecker.buildErrorReport and posted by WebServiceApi.sendErrorReport; appPackage is
 * null when no context was given.
 */
package ir.tapsell.plus.model;

/**
 * Body of an sdk-error-log request.
 */
public class SdkErrorLogModel {
    public String error;
    public String point;
    public int sdkVersion;
    public String appPackage;
    public String deviceModel;
    public int androidVersion;
}
