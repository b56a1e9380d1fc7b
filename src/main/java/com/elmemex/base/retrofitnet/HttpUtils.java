/*
 * Each call builds a new OkHttpClient and Retrofit, so services share nothing; an interceptor
 * rewrites every request URL, Gson converts bodies, and the RxJava2 adapter lets service methods
 * return Observables.
 */
package com.elmemex.base.retrofitnet;

import com.elvitor.module.radio.api.QTUrl;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the API host (System property "api.host", default QTUrl.HOST). Token-bearing
 * services add access_token (and qingting_id for a user) to every request's query.
 */
public class HttpUtils {

    /** A service for calls that need no token, such as fetching one. */
    public static <T> T setServiceForCode(Class<T> cls) {
        // With both values null the interceptor passes requests through unchanged.
        return create(cls, null, null);
    }

    public static <T> T setServiceWithToken(String token, Class<T> cls) {
        return create(cls, token, null);
    }

    public static <T> T setServiceWithToken(String token, Class<T> cls, String uid) {
        return create(cls, token, uid);
    }

    private static <T> T create(Class<T> cls, final String token, final String uid) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            if (token != null) {
                // Appended to the existing query: with token t, /media?x=1 becomes
                // /media?x=1&access_token=t.
                url.addQueryParameter("access_token", token);
            }
            if (uid != null) {
                url.addQueryParameter("qingting_id", uid);
            }
            return chain.proceed(request.newBuilder().url(url.build()).build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", QTUrl.HOST))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }
}
