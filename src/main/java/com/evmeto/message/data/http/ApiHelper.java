/*
 * Declares the message service's HTTP endpoints as a Retrofit interface whose calls return RxJava
 * Observables of HttpResult-wrapped payloads. Every call except downloadFile takes a header map
 * built by the caller, plus a second map. That second map is sent as query parameters on GET calls
 * and as form fields on POST calls. Tokens and signatures are therefore applied per call by
 * whoever builds those maps.
 */
package com.evmeto.message.data.http;

import com.evmeto.message.bean.Fin;
import com.evmeto.message.bean.HttpResult;
import com.evmeto.message.bean.ImUserInfo;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.LoginUser;
import com.evmeto.message.bean.MobileConfig;
import com.evmeto.message.bean.NotifySetting;
import com.evmeto.message.bean.Polling;
import com.evmeto.message.bean.SearchUser;
import com.evmeto.message.bean.SettingConfig;
import com.evmeto.message.bean.SystemInfo;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiHelper {

    /**
     * Paths that start with a slash replace the base URL's path, while those without one, such as
     * message/history, are resolved relative to it.
     */
    @GET("/mobileConfig")
    Observable<HttpResult<MobileConfig>> getConfig(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    @GET("message/history")
    Observable<HttpResult<List<LocalMessage>>> getMessageHistory(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    @GET("user/official")
    Observable<HttpResult<SystemInfo>> getSystemInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    /**
     * FormUrlEncoded is required for the FieldMap body; its entries are sent as form fields.
     */
    @FormUrlEncoded
    @POST("user/batchInfo")
    Observable<HttpResult<List<ImUserInfo>>> getFriendDetail(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("login/login")
    Observable<HttpResult<LoginUser>> login(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("accused/index")
    Observable<HttpResult<List<String>>> report(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * The payload type is a list of Void, so only the HttpResult wrapper fields carry information.
     */
    @FormUrlEncoded
    @POST("friend/friendsadd")
    Observable<HttpResult<List<Void>>> addFriend(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * The second map, though named headerData, is sent as query parameters.
     */
    @GET("friend/search")
    Observable<HttpResult<List<SearchUser>>> doSearch(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> headerData);

    @FormUrlEncoded
    @POST("friend/check")
    Observable<HttpResult<Fin>> getCheck(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    @GET("login/getUserSig")
    Observable<HttpResult<LoginUser>> getUserSig(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    @GET("/new/message")
    Observable<HttpResult<Polling>> isHasNewMessage(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> headerData);

    @FormUrlEncoded
    @POST("friend/attr")
    Observable<HttpResult<String>> commitUserRemarks(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * The same config path serves reads through GET and updates through a form POST.
     */
    @GET("config")
    Observable<HttpResult<SettingConfig>> getSettingConfig(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    @FormUrlEncoded
    @POST("config")
    Observable<HttpResult<String>> commitSettingConfig(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * Reads and writes the notification settings at one absolute path, with GET and form POST
     * respectively.
     */
    @GET("/message/notice/settings")
    Observable<HttpResult<NotifySetting>> getNotifySetting(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> data);

    @FormUrlEncoded
    @POST("/message/notice/settings")
    Observable<HttpResult<List<Void>>> commitNotifySetting(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> data);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
