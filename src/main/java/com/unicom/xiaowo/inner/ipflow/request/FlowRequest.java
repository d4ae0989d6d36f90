/*
 * Builds and sends the three signed POST requests of the flow service: phone-number lookup, user
 * check and flow-info query. Each request method first reloads the shared static SdkPrefs. It then
 * signs a timestamp, channel and appid into a header set and fills a separate parameter set. Both
 * sets go to a RequestDispatcher along with a callback that converts the response for the
 * listener. buildUrl and getBaseUrl read that static config, so one of the request methods must
 * have run before they are called.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.callback.FlowListener;
import com.unicom.xiaowo.inner.ipflow.http.HttpRequester;
import com.unicom.xiaowo.inner.ipflow.http.RequestDispatcher;
import com.unicom.xiaowo.inner.ipflow.http.RequestParams;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;
import com.unicom.xiaowo.inner.ipflow.support.SdkPrefs;
import com.unicom.xiaowo.inner.ipflow.os.SdkVersion;
import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * HTTP工具类
 */
public class FlowRequest {

    private static final String TAG = FlowRequest.class.getSimpleName();

    /**
     * Shared by all static methods and replaced on every request, so the last caller's context
     * decides which preferences are read.
     */
    private static SdkPrefs config;

    private static Context appContext;

    /**
     * Ten digits of month, day, hour, minute and second, with no year. The same value is both
     * signed and sent as reqTime.
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * The context argument is not read; the channel is the cpid stored in preferences.
     */
    private static String getChannel(Context context) {
        return config.getCpid();
    }

    /**
     * Appends command, which may carry a query string, directly to the base URL chosen by debug
     * mode.
     */
    public static String buildUrl(String command) {

        String baseUrl = getBaseUrl();

        return baseUrl + command;
    }

    /**
     * 签名：对 reqTime + channel + "1" + appid 计算摘要
     */
    public static String sign(String cpid, String currentTimestamp, String appid) {
        String result = new String();
        // The order is timestamp, then cpid, then the literal "1" matching the version header,
        // then appid. For example, timestamp "T", cpid "C" and appid "A" give "TC1A" before
        // DeviceInfo.encrypt.
        String unsigned = currentTimestamp + cpid + "1" + appid;
        result = DeviceInfo.encrypt(unsigned);
        return result;
    }

    /**
     * Requests the phone number for the current network. The headers carry the signature, the body
     * only describes the OS and SDK, and the result reaches the listener through
     * PhoneNumberCallback.
     */
    public static void requestPhoneNumber(Context context, final PhoneNumberListener listener) {
        appContext = context;
        config = new SdkPrefs(context);

        final String timestamp = FlowRequest.currentTimestamp();
        final String cpid = FlowRequest.getChannel(context);
        final String appid = config.getAppid();
        String sign = FlowRequest.sign(cpid, timestamp, appid);

        // 公共参数
        RequestParams cipherHeaders = new RequestParams();
        cipherHeaders.init();
        cipherHeaders.put("reqTime", timestamp);
        cipherHeaders.put("channel", cpid);
        cipherHeaders.put("version", "1");
        cipherHeaders.put("sign",sign);
        cipherHeaders.put("appid",appid);


        // 请求参数
        RequestParams cipherParams = new RequestParams();
        cipherParams.init();
        cipherParams.put("osType", "Android");
        cipherParams.put("sysVersion", String.valueOf(SdkVersion.SDK_INT));
        cipherParams.put("sdkVersion", "1.0_20170601");

        // 生成 unikey
        String unikey = "010005";

        // Sixteen lowercase hex digits; Math.random() * 15, rounded, gives an index from 0 to 15.
        char[] ch = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Appends 26 random hex characters to the six-character prefix, giving a 32-character
        // unikey that travels in the query string rather than the signed headers.
        for (int i = 0; i < 26; i++) {
            double m = Math.round(Math.random() * (ch.length - 1));
            unikey += ch[(int) m];
        }


        // 发送请求
        RequestDispatcher dispatcher = new RequestDispatcher(new HttpRequester());
        String url = FlowRequest.buildUrl("getPhoneNumByNetInfo.do?unikey=" + unikey);
        dispatcher.requestAsync(url, "POST", cipherHeaders, cipherParams, new PhoneNumberCallback(listener));
    }

    /**
     * mScripMsisdn must be non-null because its length is read. imei and imsi are sent only when
     * DeviceInfo returns non-null values.
     */
    public static void checkUser(Context context, String mScripMsisdn, final CheckUserListener listener) {

        appContext = context;
        config = new SdkPrefs(context);

        final String timestamp = FlowRequest.currentTimestamp();
        final String cpid = FlowRequest.getChannel(context);
        final String imei = DeviceInfo.getImei(context);
        final String imsi = DeviceInfo.getImsi(context);
        final String appid = config.getAppid();
        String sign = FlowRequest.sign(cpid, timestamp, appid);

        // 公共参数
        RequestParams cipherHeaders = new RequestParams();
        cipherHeaders.init();
        cipherHeaders.put("reqTime", timestamp);
        cipherHeaders.put("channel", cpid);
        cipherHeaders.put("version", "1");
        cipherHeaders.put("sign",sign);
        cipherHeaders.put("appid",appid);

        // 请求参数
        RequestParams cipherParams = new RequestParams();
        cipherParams.init();

        if (imei != null) {
            cipherParams.put("imei", imei);
        }
        if (imsi != null) {
            cipherParams.put("imsi", imsi);
        }

        // 长度不为24时使用本地保存的号码
        if (mScripMsisdn.length() != 24 ) {
            String phoneNumEncry = config.getPhoneNumEncry();
            cipherParams.put("phone", phoneNumEncry);
        } else {
            cipherParams.put("phone", mScripMsisdn);
        }

        cipherParams.put("osType", "Android");
        cipherParams.put("sysVersion", String.valueOf(SdkVersion.SDK_INT));
        cipherParams.put("sdkVersion", "1.0_20170601");
        // Of the three requests, only this one sends idkey from preferences.
        cipherParams.put("idkey", config.getIdKey());

        // 发送请求
        RequestDispatcher dispatcher = new RequestDispatcher(new HttpRequester());
        String url = FlowRequest.buildUrl("chkUser.do");
        dispatcher.requestAsync(url, "POST", cipherHeaders, cipherParams, new CheckUserCallback(listener));
    }

    /**
     * Unlike checkUser, this sends mScripMsisdn as phone with no length check or fallback.
     */
    public static void requestFlowInfo(Context context, String mScripMsisdn, final FlowListener listener) {
        appContext = context;
        config = new SdkPrefs(context);

        final String timestamp = FlowRequest.currentTimestamp();
        final String cpid = FlowRequest.getChannel(context);
        final String imei = DeviceInfo.getImei(context);
        final String imsi = DeviceInfo.getImsi(context);
        final String appid = config.getAppid();
        String sign = FlowRequest.sign(cpid, timestamp, appid);


        // 公共参数
        RequestParams cipherHeaders = new RequestParams();
        cipherHeaders.init();
        cipherHeaders.put("reqTime", timestamp);
        cipherHeaders.put("channel", cpid);
        cipherHeaders.put("version", "1");
        cipherHeaders.put("sign",sign);
        cipherHeaders.put("appid",appid);

        // 请求参数
        RequestParams cipherParams = new RequestParams();
        cipherParams.init();
        if (imei != null) {
            cipherParams.put("imei", imei);
        }
        if (imsi != null) {
            cipherParams.put("imsi", imsi);
        }
        cipherParams.put("phone", mScripMsisdn);
        cipherParams.put("osType", "Android");
        cipherParams.put("sysVersion", String.valueOf(SdkVersion.SDK_INT));
        cipherParams.put("sdkVersion", "1.0_20170601");

        // 发送请求
        RequestDispatcher dispatcher = new RequestDispatcher(new HttpRequester());
        String url = FlowRequest.buildUrl("getUserFlowInfo.do");
        dispatcher.requestAsync(url, "POST", cipherHeaders, cipherParams, new FlowInfoCallback(listener));
    }

    /**
     * Debug mode 1 selects the first service host and any other value selects the second. Both
     * hosts share the same path, ending in a slash.
     */
    private static String getBaseUrl() {
        String result =  config.getDebugMode() == 1 ? "http://203.0.113.1:9093/wf-service/ipconvergence/"
                : "http://flow-service.example:9093/wf-service/ipconvergence/";
        return result;
    }
}
