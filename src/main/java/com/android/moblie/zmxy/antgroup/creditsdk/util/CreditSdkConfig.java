package com.android.moblie.zmxy.antgroup.creditsdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Settings of the credit SDK: the open API gateway each coder sends to, and the URL encoding of
 * request values.
 */
public class CreditSdkConfig {

    private static final String OPEN_URL = "https://zmopenapi.zmxy.com.cn/openapi.do";

    public static String getOpenUrl() {
        return OPEN_URL;
    }

    /**
     * UTF-8 URL encoding; null or unencodable values give "", which BaseApi.buildUrl skips.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.get().e("CreditSdkConfig", "urlEncode failed: " + e.getMessage());
            return "";
        }
    }
}
