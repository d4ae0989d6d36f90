/*
 * Builds the per-request header map for API calls. It holds client and device details, the login
 * token, and a minute-rounded timestamp adjusted by a stored offset. It also holds a signature
 * from AuthUtil, computed over the url, the Base64-encoded parameter values and that same
 * timestamp string.
 */
package com.evmeto.message.data.http;

import android.text.TextUtils;

import com.evmeto.auth.AuthUtil;
import com.evmeto.message.Message;
import com.evmeto.message.constant.UrlConstant;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.Util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class HeaderHelper {
    public Map<String, String> getHeaderMap(String url, Map<String, String> data, String validateKey) {

        // Seconds rounded down to a whole minute: 1,000,000,123,456 ms gives 1,000,000,123 s, then
        // 16,666,668 minutes, then 1,000,000,080.
        final long timeStamp = System.currentTimeMillis()/1000/60*60;

        String token = LoginModule.getInstance().getToken();
        // An empty token fires the expiry callback with -1001, but the headers are still built
        // with the empty token.
        if (TextUtils.isEmpty(token)){
            Message.tokenExpiredCallback(-1001);
        }

        long diff = DataManager.getSharePrefreshHelper().getLong("diffTime");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("dy-client", "android");
        // Non-release builds send a fixed device id.
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? LoginModule.getInstance().getDeviceId() : "100");
        headerMap.put("dy-phone-model", SystemUtil.getMode());
        headerMap.put("dy-phone-system", SystemUtil.getMobileOSVer());
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.Base_Url, "2.1"));
        headerMap.put("dy-token", token);
        headerMap.put("dy-timestamp", String.valueOf(timeStamp + diff));
        // The signature uses the same timestamp-plus-diffTime string as the dy-timestamp header,
        // so the signed time matches the sent one.
        headerMap.put("dy-sign", getAuth(url, data, String.valueOf(timeStamp + diff), validateKey));
        return headerMap;
    }

    private String getAuth(String url, Map<String, String> data, String timestamp, String validateKey) {
        if (data == null) {
            data = new HashMap<>();
        }

        String keys[] = new String[data.size()];
        String values[] = new String[data.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            keys[index] = entry.getKey();
            try {
                // keys[i] and values[i] stay paired in the map's iteration order; if encoding
                // throws, that slot's value stays null.
                values[index] = new String(Util.getBase64Str(entry.getValue()).getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        return AuthUtil.getInstance().getSign(url, "Android", timestamp, validateKey, keys, values, "Msg", UrlConstant.IS_RELEASE);
    }

}
