/*
 * Builds one Retrofit instance with an OkHttp client on first use and hands out service proxies
 * from it. Each request first passes through toServer, which can redirect it to
 * SdkConfig.serverUrl, and then through the logging interceptor. The logging level is fixed from
 * Logger.debugMode when the class loads.
 */
package ir.tapsell.plus.network;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static Retrofit retrofit;


    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Order matters here: the logger is added after toServer, so it logs the rewritten
            // URL.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServiceGenerator::toServer).addInterceptor(loggingInterceptor).build();
            retrofit = new Retrofit.Builder().client(client).baseUrl("https://mediation.adnetwork.example/").addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * Read once at class load, so changing debugMode later has no effect on logging.
     */
    private static HttpLoggingInterceptor.Level logLevel = Logger.debugMode ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(logLevel);


    /**
     * With SdkConfig.serverUrl set, every request, to the base url or to an absolute address, goes
     * to that server with its own path and query.
     */
    private static Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String serverUrl = SdkConfig.getInstance().serverUrl;
        if (serverUrl == null) {
            return chain.proceed(request);
        }
        HttpUrl server = HttpUrl.get(serverUrl);
        // Only scheme, host and port come from serverUrl, and any path in serverUrl is dropped. A
        // malformed serverUrl makes HttpUrl.get throw IllegalArgumentException.
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

}
