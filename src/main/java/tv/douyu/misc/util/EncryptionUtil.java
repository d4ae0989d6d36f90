/*
 * Signs API requests and sends them through OkHttp, and also encodes device info and upload
 * responses. Each signing method appends the fixed aid and client_sys pairs and a time value to
 * the caller's parameter list. It then flattens parameters and headers into parallel key/value
 * arrays and hands them, with APIHelper.SIGN_KEY, to the application's URL client. postRequest,
 * getRequest and getRtmpRequest build the plain query string first. They then sign with the same
 * timestamp that buildHeaders puts in the time header, so the auth and time headers describe one
 * request. The RTMP variants take their time and sign fields from a bean made by
 * createRtmpEncryptBean.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jd.ads.commons.RSACoder;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.ParameterBean;
import tv.douyu.model.bean.RtmpEncryptBean;

public class EncryptionUtil {

    /**
     * 获取签名后的url
     */
    public static String buildSignedUrl(String url, List<ParameterBean> parameters, List<ParameterBean> headerParams) {
        // A null list is replaced by a new one; otherwise the caller's own list grows by three
        // entries (aid, client_sys, time) on every call, so reusing a list across calls repeats
        // them.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        parameters.add(new ParameterBean("aid", "wzry"));
        parameters.add(new ParameterBean("client_sys", "android"));

        String[] paramKeys = null;
        String[] paramValues = null;

        final long serverTimeSeconds = SoraApplication.getInstance().getServerTimeSeconds();

        parameters.add(new ParameterBean("time", String.valueOf(serverTimeSeconds)));
        // The arrays are sized after the time entry is added, and index i in both comes from the
        // same ParameterBean. Values are URL-encoded with the platform default charset before
        // signing.
        paramKeys = new String[parameters.size()];
        paramValues = new String[parameters.size()];
        int i = 0;
        for (ParameterBean parameter : parameters) {
            paramKeys[i] = parameter.key;
            paramValues[i] = URLEncoder.encode(parameter.value);
            i++;
        }

        String[] headers = null;
        String[] headerValues = null;
        // A null or empty header list is passed to the URL client as two null arrays rather than
        // empty ones; header values are not encoded.
        if (headerParams != null && headerParams.size() > 0) {
            headers = new String[headerParams.size()];
            headerValues = new String[headerParams.size()];
            i = 0;
            for (ParameterBean parameter : headerParams) {
                headers[i] = parameter.key;
                headerValues[i] = parameter.value;
                i++;
            }
        }

        final String url2 = SoraApplication.getInstance().getUrlClient().getSignedUrl(SoraApplication.getInstance(), url, paramKeys, paramValues, headers, headerValues,
                APIHelper.SIGN_KEY, 1);
        MasterLog.c("ZC_EN", "url2:" + url2);
        return url2;
    }

    /**
     * 获取签名后的url
     */
    public static String buildSignedRtmpUrl(RtmpEncryptBean rtmpEncryptBean, String url, List<ParameterBean> parameters, List<ParameterBean> headerParams) {
        // Follows the same flow as buildSignedUrl, but cptl and csign from the bean are appended
        // before time. The time is the bean's own timestamp rather than a fresh server time, so
        // the signature refers to the moment the RTMP sign was produced.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        parameters.add(new ParameterBean("aid", "wzry"));
        parameters.add(new ParameterBean("client_sys", "android"));

        if (rtmpEncryptBean != null) {
            parameters.add(new ParameterBean("cptl", rtmpEncryptBean.getCptl()));
            parameters.add(new ParameterBean("csign", rtmpEncryptBean.getCsign()));
        }

        String[] paramKeys = null;
        String[] paramValues = null;

        parameters.add(new ParameterBean("time", String.valueOf(rtmpEncryptBean.getTime())));
        paramKeys = new String[parameters.size()];
        paramValues = new String[parameters.size()];
        int i = 0;
        for (ParameterBean parameter : parameters) {
            paramKeys[i] = parameter.key;
            paramValues[i] = URLEncoder.encode(parameter.value);
            i++;
        }

        String[] headers = null;
        String[] headerValues = null;
        if (headerParams != null && headerParams.size() > 0) {
            headers = new String[headerParams.size()];
            headerValues = new String[headerParams.size()];
            i = 0;
            for (ParameterBean parameter : headerParams) {
                headers[i] = parameter.key;
                headerValues[i] = parameter.value;
                i++;
            }
        }

        return SoraApplication.getInstance().getUrlClient().getSignedUrl(SoraApplication.getInstance(), url, paramKeys, paramValues, headers, headerValues,
                APIHelper.SIGN_KEY, 1);
    }

    /**
     * 根据时间戳获取签名
     */
    public static String buildSignedUrlWithTime(String url, List<ParameterBean> parameters, List<ParameterBean> headerParams, String time) {
        // Differs from buildSignedUrl in three ways: the caller supplies the time, values are
        // passed without URL-encoding, and getAuthSign is used instead of getSignedUrl. The
        // returned string becomes the auth header in buildHeaders.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        parameters.add(new ParameterBean("aid", "wzry"));
        parameters.add(new ParameterBean("client_sys", "android"));

        String[] paramKeys = null;
        String[] paramValues = null;

        parameters.add(new ParameterBean("time", time));
        paramKeys = new String[parameters.size()];
        paramValues = new String[parameters.size()];
        int i = 0;
        for (ParameterBean parameter : parameters) {
            paramKeys[i] = parameter.key;
            paramValues[i] = parameter.value;
            i++;
        }

        String[] headers = null;
        String[] headerValues = null;
        if (headerParams != null && headerParams.size() > 0) {
            headers = new String[headerParams.size()];
            headerValues = new String[headerParams.size()];
            i = 0;
            for (ParameterBean parameter : headerParams) {
                headers[i] = parameter.key;
                headerValues[i] = parameter.value;
                i++;
            }
        }

        return SoraApplication.getInstance().getUrlClient().getAuthSign(SoraApplication.getInstance(), url, paramKeys, paramValues, headers, headerValues,
                APIHelper.SIGN_KEY, 1);
    }

    public static String encryptDeviceInfo(Context context) {
        try {
            // The payload is two newline-separated lines, device_type and the quoted IMEI, passed
            // to RSACoder with the embedded public key string; any exception prints its stack
            // trace and the method returns null.
            String deviceInfo = "device_type:8\ndevice_id:\"" + DeviceUtils.getImei(context) + "\"";
            String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt\rCAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A\rzKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9\rt9C+kbYOhUjzxMW5qwIDAQAB\r";
            return RSACoder.a(deviceInfo, pubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends key=value& for each parameter without encoding, then ends with client_sys=android,
     * so resUrl must already carry its own separator. Example: "room/list?" with [page=1, size=20]
     * gives "room/list?page=1&size=20&client_sys=android"; null or empty params give
     * "room/list?client_sys=android".
     */
    public static String buildQueryString(String resUrl, List<ParameterBean> params) {
        StringBuffer stringBuffer = new StringBuffer(resUrl);
        if (params != null && params.size() > 0) {
            for (int i = 0; i < params.size(); i++) {
                stringBuffer.append(params.get(i).key).append("=").append(params.get(i).value).append("&");
            }
        }
        stringBuffer.append("client_sys=android");
        return stringBuffer.toString();
    }

    public static RequestCall postRequest(String api_domain, String resUrl, List<ParameterBean> params, List<ParameterBean> headerParams, Callback callBack) {
        // One timestamp string is reused for both the signature and the time header, so the two
        // always agree.
        String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());

        // buildQueryString must run before buildSignedUrlWithTime. The latter appends aid,
        // client_sys and time to the same params list, so building the query afterwards would
        // repeat client_sys and put the signing fields into the URL.
        final String queryString = buildQueryString(resUrl, params);
        String signedUrl = buildSignedUrlWithTime(resUrl, params, headerParams, time);

        // Header params travel as the POST form body; the real HTTP headers come from
        // buildHeaders. For a duplicate key the map keeps the last value.
        Map<String, String> paramsMap = new HashMap<>();
        if (headerParams != null && headerParams.size() > 0) {
            for (int i = 0; i < headerParams.size(); i++) {
                paramsMap.put(headerParams.get(i).key, headerParams.get(i).value);
            }
        }

        RequestCall postCall = OkHttpUtils.post().url(api_domain + "/" + queryString)
                .headers(buildHeaders(signedUrl, time))
                .params(paramsMap)
                .build();
        // The call is started with the callback and also returned, so the caller keeps a handle to
        // it.
        postCall.execute(callBack);
        return postCall;
    }

    public static RequestCall getRequest(String api_domain, String resUrl, List<ParameterBean> params, Callback callback) {

        // No header params take part in the GET signature, and the full request URL is logged
        // before sending.
        String time = String.valueOf(SoraApplication.getInstance().getServerTimeSeconds());

        final String queryString = buildQueryString(resUrl, params);
        String signedUrl = buildSignedUrlWithTime(resUrl, params, null, time);

        MasterLog.c("req url: " + api_domain + "/" + queryString);
        RequestCall getCall = OkHttpUtils.get().url(api_domain + "/" + queryString)
                .headers(buildHeaders(signedUrl, time))
                .build();
        getCall.execute(callback);
        return getCall;
    }

    public static RequestCall getRtmpRequest(RtmpEncryptBean rtmpEncryptBean, String api_domain, String realUrl, String resUrl, List<ParameterBean> params, Callback callback) {

        // Unlike buildSignedRtmpUrl, cptl and csign are added to params before the query string is
        // built, so they appear in the URL as well as in the signature. params must therefore be
        // non-null.
        if (rtmpEncryptBean != null) {
            params.add(new ParameterBean("cptl", rtmpEncryptBean.getCptl()));
            params.add(new ParameterBean("csign", rtmpEncryptBean.getCsign()));
        }

        final String queryString = buildQueryString(resUrl, params);
        String signedUrl = buildSignedUrlWithTime(resUrl, params, null, String.valueOf(rtmpEncryptBean.getTime()));

        // The request is sent to realUrl, while signing still uses resUrl and the bean's time.
        MasterLog.c("req url: " + realUrl + "/" + queryString);
        RequestCall getCall = OkHttpUtils.get().url(realUrl + "/" + queryString)
                .headers(buildHeaders(signedUrl, String.valueOf(rtmpEncryptBean.getTime())))
                .build();
        getCall.execute(callback);
        return getCall;
    }

    public static Map<String, String> buildHeaders(String auth, String time) {
        Map<String, String> headerParams = new HashMap<>();

        // Every request carries five headers: User-Device, aid, the signed auth string, channel
        // and time.
        headerParams.put("User-Device", buildUserDeviceHeader());
        headerParams.put("aid", "wzry");
        headerParams.put("auth", auth);
        headerParams.put("channel", ManifestUtil.getChannelId());
        headerParams.put("time", time);
        return headerParams;
    }

    public static String buildUserDeviceHeader() {
        // Encodes the text "<id>|v<version>", for example "abc|v1.2", as Base64 with NO_WRAP so
        // the header holds no line breaks. getBytes uses the platform default charset.
        String imei = DeviceUtils.getDeviceId3();
        return new String(Base64.encode(
                (imei + "|v" + DeviceUtils.getVersionName(SoraApplication.getInstance())).getBytes()
                , Base64.NO_WRAP));

    }

    public static String encodeUploadResponse(String responseBody) {

        // Returns "" for empty input, for unparseable JSON, and for an object with no string
        // values.
        String resp = "";
        MasterLog.f("zhonghua-", "\ngetUploadResponseBase64---returnBody = : " + responseBody);
        if (TextUtils.isEmpty(responseBody)) {
            return "";
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
            MasterLog.f("zhonghua-", "\ngetUploadResponseBase64---json parse error: \n" + e.toString());
        }
        if (jsonObject == null) {
            return "";
        }
        StringBuilder rspStr = new StringBuilder();

        // Only String values are kept; numbers, booleans and nested objects are skipped, and order
        // follows the JSONObject's iteration. Example: {"key":"a.jpg","size":10,"hash":"x"} keeps
        // key=a.jpg and hash=x.
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                String value1 = (String) value;
                rspStr.append(key).append("=").append(value1).append("&");
            }
        }

        if (rspStr.length() > 0) {
            // Drops the trailing "&", so "key=a.jpg&hash=x&" becomes "key=a.jpg&hash=x". The UTF-8
            // bytes are then Base64-encoded without wrapping; if encoding fails, resp stays "".
            rspStr.deleteCharAt(rspStr.length() - 1);

            try {
                resp = Base64.encodeToString(rspStr.toString().getBytes("utf-8"), Base64.NO_WRAP);
            } catch (Exception e) {
                MasterLog.a(e);
            }
        }
        return resp;
    }

    public static RtmpEncryptBean getRtmpEncryptBean(String roomId) {
        // Both getters delegate unchanged to createRtmpEncryptBean.
        return createRtmpEncryptBean(roomId);
    }

    public static RtmpEncryptBean getRtmpEncrypt(String roomId) {
        return createRtmpEncryptBean(roomId);
    }

    public static RtmpEncryptBean createRtmpEncryptBean(String testRoomId) {
        // 时间戳
        long time = SoraApplication.getInstance().getServerTimeSeconds();
        // The room id goes through NumberUtils.parseInt. The two-element sign array and the same
        // server time are stored together in the bean, and later RTMP requests reuse that time for
        // both signing and the time header.
        String[] rtmpSign = SoraApplication.getInstance().getUrlClient().getRtmpSign(SoraApplication.getInstance(), NumberUtils.parseInt(testRoomId), time, DeviceUtils.getDeviceId3());

        return new RtmpEncryptBean(time, rtmpSign[0], rtmpSign[1]);
    }
}
