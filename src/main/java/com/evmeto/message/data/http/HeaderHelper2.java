/*
 * Assembles request headers carrying client and device details, the login token, a minute-rounded
 * timestamp plus the stored diffTime offset, and an AuthUtil signature. It differs from
 * HeaderHelper only in asking SystemUtil.getAccept for version 3 and in signing the url with a
 * slash prepended.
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

public class HeaderHelper2 {
    public Map<String, String> getHeaderMap(String url, Map<String, String> data, String validateKey) {

        // Integer division drops the seconds within the minute: 125,999 ms becomes 125 s, then
        // 120, the start of its minute.
        final long timeStamp = System.currentTimeMillis()/1000/60*60;

        String token = LoginModule.getInstance().getToken();
        // A missing token still produces headers; the only effect is that the expiry callback is
        // fired with -1001.
        if (TextUtils.isEmpty(token)){
            Message.tokenExpiredCallback(-1001);
        }

        long diff = DataManager.getSharePrefreshHelper().getLong("diffTime");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("dy-client", "android");
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? LoginModule.getInstance().getDeviceId() : "100");
        headerMap.put("dy-phone-model", SystemUtil.getMode());
        headerMap.put("dy-phone-system", SystemUtil.getMobileOSVer());
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.Base_Url, "3"));
        headerMap.put("dy-token", token);
        headerMap.put("dy-timestamp", String.valueOf(timeStamp + diff));
        // Signing uses the url with a slash prepended, so message/history is signed as
        // /message/history, while the request path itself is untouched.
        headerMap.put("dy-sign", getAuth("/" + url, data, String.valueOf(timeStamp + diff), validateKey));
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
                // Each value is Base64-encoded through Util before signing. A failure is printed
                // and leaves that entry null, which keeps keys and values aligned by index.
                values[index] = new String(Util.getBase64Str(entry.getValue()).getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }
        return AuthUtil.getInstance().getSign(url, "Android", timestamp, validateKey, keys, values, "Msg", UrlConstant.IS_RELEASE);
    }

}
