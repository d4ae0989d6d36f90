/*
 * Builds the per-request header maps for two backends: the main API and the message service. Each
 * builder takes the current time rounded down to a whole minute, adds the clock offset from
 * LocalBridge, and fills a fresh map with client, device and token values. It then adds a
 * signature made from the function name, the request parameters, that same timestamp and the tmp
 * value. The two signing helpers Base64-encode every parameter value and pass keys and encoded
 * values, paired by index, to AuthUtil with a service tag of "Yuba" or "Msg".
 */
package com.evmeto.localbridge.data.http;

import com.evmeto.auth.AuthUtil;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.utils.SystemUtil;
import com.evmeto.localbridge.utils.Util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HeaderHelper {

    /**
     * 获取请求头
     */
    public Map<String, String> getHeaderMap(String fun, Map<String, String> map, String tmp) {
        // 时间戳按分钟取整
        long timestamp = System.currentTimeMillis() / 1000 / 60 * 60;
        // The timestamp above is in epoch seconds with the seconds within the minute dropped by
        // integer division. For example, 1,700,000,123,456 ms becomes 1,700,000,123 s, then
        // 28,333,335 min, then 1,700,000,100.
        String token = LocalBridge.getToken();
        long diffTime = LocalBridge.getDiffTime();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.BASE_URL, "3.0"));
        headerMap.put("content-type", "application/x-www-form-urlencoded; charset=utf-8");
        headerMap.put("client", "android");
        headerMap.put("phone_model", Util.getOKHeaderValue(SystemUtil.getMode()));
        headerMap.put("phone_system", SystemUtil.getMobileOSVer());
        // Release builds send the device id stored in shared preferences; every other build sends
        // the literal "100".
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? DataManager.getSharePrefreshHelper().getString("deviceId") : "100");
        // The same timestamp plus offset is passed to getAuth below, so the header and the
        // signature always carry an identical value.
        headerMap.put("timestamp", String.valueOf(timestamp + diffTime));
        headerMap.put("Token", token);
        // map may be null; getAuth then signs with no parameters.
        headerMap.put("auth", getAuth(fun, map, String.valueOf(timestamp + diffTime), tmp));
        return headerMap;
    }

    /**
     * 获取消息服务请求头，非正式环境设备id用100代替
     */
    public Map<String, String> getMsgHeaderMap(String fun, Map<String, String> map, String tmp) {
        // 时间戳按分钟取整
        long timestamp = System.currentTimeMillis() / 1000 / 60 * 60;
        String token = LocalBridge.getToken();
        long diffTime = LocalBridge.getDiffTime();
        Map<String, String> headerMap = new HashMap<>();
        // The message service gets its own base URL, version "2.1" instead of "3.0", and header
        // names prefixed with "dy-".
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.BASE_URL_MSG, "2.1"));
        headerMap.put("content-type", "application/x-www-form-urlencoded; charset=utf-8");
        headerMap.put("dy-client", "android");
        headerMap.put("dy-phone-model", Util.getOKHeaderValue(SystemUtil.getMode()));
        headerMap.put("dy-phone-system", SystemUtil.getMobileOSVer());
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? DataManager.getSharePrefreshHelper().getString("deviceId") : "100");
        headerMap.put("dy-timestamp", String.valueOf(timestamp + diffTime));
        headerMap.put("dy-token", token);
        // The signature goes in "dy-sign" rather than "auth", and is built with the "Msg" tag.
        headerMap.put("dy-sign", getMsgAuth(fun, map, String.valueOf(timestamp + diffTime), tmp));
        return headerMap;
    }

    /**
     * 非登录功能的header，auth方式
     */
    private String getAuth(String fun, Map<String, String> map, String timestamp, String tmp) {
        // A null map becomes an empty one, which yields zero-length key and value arrays.
        map = map == null ? new HashMap<String, String>() : map;
        String[] querys = new String[map.size()];
        String[] params = new String[map.size()];
        int i = 0;
        // Keys and encoded values are written at the same index i in one pass, so querys[i] pairs
        // with params[i] in the map's iteration order.
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            querys[i] = key;
            String value = null;
            String param = null;
            // If encoding throws, the stack trace is printed and params[i] stays null, while the
            // key is still recorded.
            try {
                value = entry.getValue();
                param = Util.getBase64Str(value);
                param = new String(param.getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params[i] = param;
            i++;
        }
        // The "Yuba" tag and the release flag are passed through to AuthUtil together with the
        // parallel arrays.
        return AuthUtil.getInstance().buildAuthUrl(fun, "android", timestamp, tmp, querys, params,
                "Yuba", UrlConstant.IS_RELEASE);
    }

    /**
     * 消息服务专用auth
     */
    private String getMsgAuth(String fun, Map<String, String> map, String timestamp, String tmp) {
        // Same steps as getAuth; only the service tag passed to AuthUtil differs.
        map = map == null ? new HashMap<String, String>() : map;
        String[] querys = new String[map.size()];
        String[] params = new String[map.size()];
        int i = 0;
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            querys[i] = key;
            String value = null;
            String param = null;
            try {
                value = entry.getValue();
                param = Util.getBase64Str(value);
                param = new String(param.getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            params[i] = param;
            i++;
        }
        return AuthUtil.getInstance().buildAuthUrl(fun, "android", timestamp, tmp, querys, params,
                "Msg", UrlConstant.IS_RELEASE);
    }

}
