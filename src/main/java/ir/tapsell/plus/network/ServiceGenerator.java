package ir.tapsell.plus.network;

import ir.tapsell.plus.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static Retrofit retrofit;


    /**
     * Built lazily on first use and then shared. Synchronized so two threads can't each build one.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
            retrofit = new Retrofit.Builder().client(client).baseUrl("https://mediation.adnetwork.example/").addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * Read once, when the class loads. Changing Logger.debugMode later doesn't change what gets
     * logged.
     */
    private static HttpLoggingInterceptor.Level logLevel = Logger.debugMode ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(logLevel);


    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

}
