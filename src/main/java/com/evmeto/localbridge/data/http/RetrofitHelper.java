/*
 * Builds a new Retrofit instance on every call, each with its own OkHttpClient, Gson conversion
 * and RxJava call adapting. The scheme is https in release builds and http otherwise, prefixed to
 * a host constant. The boolean overload chooses the message-service host with 10-second timeouts,
 * or the main host with the 30-second default. getSSLSocketFactory separately builds a TLS socket
 * factory from the platform's default key and trust managers.
 */
package com.evmeto.localbridge.data.http;

import com.evmeto.localbridge.constant.UrlConstant;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * Value is in seconds, as genericClient applies it with TimeUnit.SECONDS.
     */
    private static final int DEFAULT_TIMEOUT = 30; // 请求超时时长

    public static Retrofit getRetrofit() {
        return initRetrofit();
    }

    /**
     * 获取接口请求域名
     */
    public static Retrofit getRetrofit(boolean isMsg) {
        return initRetrofit(isMsg);
    }

    /**
     * 初始化生成Retrofit对象
     */
    private static Retrofit initRetrofit() {
        // Retrofit needs an absolute base URL, so the scheme chosen here is prepended to the host
        // constant.
        String url = UrlConstant.IS_RELEASE ? "https://" : "http://";
        Retrofit retrofit = new Retrofit.Builder()
                .client(genericClient(DEFAULT_TIMEOUT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url + UrlConstant.BASE_URL)
                .build();
        return retrofit;
    }

    /**
     * 初始化生成Retrofit对象
     */
    private static Retrofit initRetrofit(boolean isMsg) {
        String url = UrlConstant.IS_RELEASE ? "https://" : "http://";
        Retrofit retrofit = new Retrofit.Builder()
                .client(genericClient(isMsg ? 10 : DEFAULT_TIMEOUT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url + (isMsg ? UrlConstant.BASE_URL_MSG : UrlConstant.BASE_URL))
                .build();
        return retrofit;
    }

    /**
     * Applies one value, in seconds, to the connect, read and write timeouts alike.
     */
    public static OkHttpClient genericClient(long timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        return builder.build();
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的信任管理器校验证书
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }

}
