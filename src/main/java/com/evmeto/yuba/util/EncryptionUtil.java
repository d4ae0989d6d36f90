/*
 * Turns a parameter map into two parallel key and value arrays and passes them, with the url, re,
 * params and fixed client strings, to AuthUtil's buildAuthUrl, whose result is returned.
 */
package com.evmeto.yuba.util;

import com.evmeto.auth.AuthUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class EncryptionUtil {
    // 参数值先做Base64编码，再交给AuthUtil生成签名串
    public static String getEncryptionString(String url, Map<String, String> parameters, String re, String params) {
        // A null map is treated as empty, which gives zero-length arrays.
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        // Both arrays run in parallel: index i holds one entry's key and its encoded value, in the
        // map's iteration order.
        String[] keys = new String[parameters.size()];
        String[] values = new String[parameters.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            keys[i] = entry.getKey();
            // If encoding throws, keys[i] is set but values[i] stays null, and the loop still
            // moves on.
            try {
                String baseValue = Util.getBase64Str(entry.getValue());
                values[i] = new String(baseValue.getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        return AuthUtil.getInstance().buildAuthUrl(url,
                "android",
                re,
                params,
                keys,
                values,
                "Yuba",
                Const.IS_RELEASE);
    }
}
