/*
 * Static entry points for the SDK's web calls. Some fetch data: the ad network list, a zone's
 * waterfall and the location check. Others send data: reports, crash reports and error logs. Each
 * call makes a service proxy from ServiceGenerator's shared Retrofit instance and enqueues it to
 * run asynchronously. Fetches deliver results to the caller's ApiCallback, while every send uses
 * emptyCallback, so success, server errors and network failures of sends are ignored.
 */
package ir.tapsell.plus.network;

import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.SentryEventBuilder;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.ReportModel;
import ir.tapsell.plus.model.WaterfallBody;
import ir.tapsell.plus.model.WaterfallModel;

import retrofit2.Call;

public class ErrorReporter {

    public static void getAdNetworkList(String appPackage, ApiCallback<AdNetworkListModel, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "get ad network list");
        // The key and client params are read from SdkConfig at call time, so they reflect the
        // current config.
        ServiceGenerator.createService(WebServiceApi.class).getAdNetworkList(SdkConfig.getInstance().getAdNetworkListKey(), "android", 25, appPackage, SdkConfig.getInstance().clientParams).enqueue(callback);
    }

    public static void getWaterfall(String zoneId, String appPackage, ApiCallback<WaterfallModel, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "get water fall");
        ServiceGenerator.createService(WebServiceApi.class).getWaterfall(SdkConfig.getInstance().getWaterfallKey(), 25, zoneId, appPackage, new WaterfallBody()).enqueue(callback);
    }

    /**
     * Shared callback that does nothing; failed sends are neither retried nor logged.
     */
    private static ApiCallback<Void, DefaultErrorModel> emptyCallback = new ApiCallback<Void, DefaultErrorModel>() {
        @Override
        public void onSuccess(Call<Void> call, Void response) {
        }

        @Override
        public void onError(Call<Void> call, DefaultErrorModel error) {
        }

        @Override
        public void onNetworkFailure(Call<Void> call, Throwable t) {
        }
    };


    public static void sendReport(String url, ReportModel report) {
        Logger.log(false, "WebServices", "send report");
        ServiceGenerator.createService(WebServiceApi.class).sendReport(url, report).enqueue(emptyCallback);
    }

    public static void sendCrashReport(Application context, Throwable throwable) {
        Logger.log(false, "WebServices", "send crash report");
        // The event body is built from the application context and the throwable before the
        // request is queued.
        ServiceGenerator.createService(WebServiceApi.class).sendCrashReport("https://sdk-sentry.adnetwork.example/api/4/store/","Sentry sentry_version=6,sentry_client=sentry-java/1.7.14-548f5,sentry_key=YOUR_SENTRY_KEY", SentryEventBuilder.build(context,throwable)).enqueue(emptyCallback);
    }

    public static void getEuropeanLocation(ApiCallback<LocationEuropean, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "getSdkConfigurations");
        ServiceGenerator.createService(WebServiceApi.class).getLocation("https://api.adnetwork.example/v2/location/european").enqueue(callback);
    }

    public static void sendErrorReport(Context context, String error, String point) {
        Logger.log(false, "WebServices", "sendErrorReport");
        // SdkChecker builds the payload from the context, message and point; the AdColony manager
        // passes a null context.
        ServiceGenerator.createService(WebServiceApi.class).sendErrorReport("https://api.adnetwork.example/v2/sdk-error-log", SdkChecker.buildErrorReport(context, error, point)).enqueue(emptyCallback);
    }

}
