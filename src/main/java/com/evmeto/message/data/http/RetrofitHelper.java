package com.evmeto.message.data.http;

import com.evmeto.message.constant.UrlConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the message server (UrlConstant.Base_Url). The API version is
 * chosen by the Accept header (HeaderHelper 2.1, HeaderHelper2 3), so both clients talk to the same
 * host; the second one, used by the friend and login calls, has the shorter timeout.
 */
public class RetrofitHelper {
    /**
     * Seconds, applied to connect, read and write alike.
     */
    private static final int DEFAULT_TIMEOUT = 30; // 请求超时时长
    private static final int MSG_TIMEOUT = 10;

    public static Retrofit getRetrofit() {
        return initRetrofit(DEFAULT_TIMEOUT);
    }

    public static Retrofit getRetrofit2() {
        return initRetrofit(MSG_TIMEOUT);
    }

    /**
     * 初始化生成Retrofit对象
     */
    private static Retrofit initRetrofit(long timeOut) {
        // Release builds use HTTPS; the test servers and a debug host given as http:// use HTTP.
        String url = UrlConstant.IS_RELEASE ? "https://" : "http://";
        return new Retrofit.Builder()
                .client(genericClient(timeOut))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url + UrlConstant.Base_Url + "/")
                .build();
    }

    /**
     * Headers come from the ApiHelper parameters (HeaderHelper / HeaderHelper2).
     */
    public static OkHttpClient genericClient(long timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        return builder.build();
    }
}
