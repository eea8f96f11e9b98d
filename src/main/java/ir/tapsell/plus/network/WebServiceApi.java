/*
 * Retrofit declarations: two fixed paths on the base address for the mediation server, plus four
 * calls whose full address the caller passes with @Url, which overrides the base address for that
 * call.
 */
package ir.tapsell.plus.network;

import java.util.Map;

import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.ReportModel;
import ir.tapsell.plus.model.SdkErrorLogModel;
import ir.tapsell.plus.model.WaterfallBody;
import ir.tapsell.plus.model.WaterfallModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The mediation server's calls, and the report, location and error-log addresses.
 */
public interface WebServiceApi {

    /**
     * The app key goes in a header, and each clientParams entry is added as one more query
     * parameter.
     */
    @GET("v1/ad-networks")
    Call<AdNetworkListModel> getAdNetworkList(@Header("X-App-Key") String key,
                                              @Query("platform") String platform,
                                              @Query("sdkVersion") int sdkVersion,
                                              @Query("appPackage") String appPackage,
                                              @QueryMap Map<String, String> clientParams);

    /**
     * Zone and app package go in the query, while an empty WaterfallBody is posted as the body.
     */
    @POST("v1/waterfall")
    Call<WaterfallModel> getWaterfall(@Header("X-App-Key") String key,
                                      @Query("sdkVersion") int sdkVersion,
                                      @Query("zoneId") String zoneId,
                                      @Query("appPackage") String appPackage,
                                      @Body WaterfallBody body);

    @POST
    Call<Void> sendReport(@Url String url, @Body ReportModel report);

    /**
     * The Sentry auth value travels in the X-Sentry-Auth header; the body is a map such as
     * SentryEventBuilder builds.
     */
    @POST
    Call<Void> sendCrashReport(@Url String url, @Header("X-Sentry-Auth") String auth,
                               @Body Map<String, Object> event);

    @GET
    Call<LocationEuropean> getLocation(@Url String url);

    @POST
    Call<Void> sendErrorReport(@Url String url, @Body SdkErrorLogModel report);
}
