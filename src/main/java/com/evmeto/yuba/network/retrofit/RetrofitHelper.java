package com.evmeto.yuba.network.retrofit;

import retrofit2.Retrofit;

/**
 * Retrofit client of the community service (base UrlConstant.BASE_URL, Gson, RxJava 1); the
 * signed headers come from HeaderHelper with each call.
 */
public class RetrofitHelper {

    public static Retrofit getRetrofit() {
        return com.evmeto.localbridge.data.http.RetrofitHelper.getRetrofit(false);
    }
}
