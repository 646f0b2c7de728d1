package com.zc.yunchuangya.api;

import com.zc.yunchuangya.utils.SPHelper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST client. The server's address is a setting: the system property "api.url", by default
 * a server on this machine. Every request carries the session's token (kept at login) in the
 * "token" header, by which the server knows who asks.
 */
public class Api {
    private static String baseUrl;
    private static ApiService service;

    /**
     * Synchronized so that baseUrl and service are read and replaced together.
     */
    public static synchronized ApiService getDefault() {
        String url = System.getProperty("api.url", "http://127.0.0.1:8686/");
        // Rebuilt only when the property has changed. The URL must end in "/" or Retrofit rejects
        // it.
        if (service == null || !url.equals(baseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                    .header("token", SPHelper.getToken()).build()))
                            .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return service;
    }
}
