/*
 * Declares the HTTP calls as Retrofit methods that return RxJava Observables of HttpResult.
 * Headers are supplied per call. The POST call sends its fields form-encoded, which Retrofit
 * requires whenever @FieldMap is used.
 */
package com.evmeto.localbridge.data.http;

import com.evmeto.localbridge.bean.HttpResult;
import com.evmeto.localbridge.bean.LoginUser;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiHelper {
    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * on the base URL. The relative "getcode" below is appended to the base URL path instead.
     */
    @GET("/user")
    Observable<HttpResult<LoginUser>> getLoginUser(@HeaderMap Map<String, String> headerMap);

    @FormUrlEncoded
    @POST("getcode")
    Observable<HttpResult<List<String>>> getUserId(@HeaderMap Map<String, String> headerMap,
                                                   @FieldMap Map<String, String> fieldMap);
}
