package com.evmeto.localbridge.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Text helpers for the bridge: emoticon keys and header values.
 */
public class Util {

    /** The key of emoticon number index (1 upwards): "dy001", "dy002", ... */
    public static String formatEmoji(int index) {
        return String.format(Locale.US, "dy%03d", index);
    }

    /** Base64 (no line breaks) of the text's UTF-8 bytes; null stays null. */
    public static String getBase64Str(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * A header value OkHttp accepts: characters outside printable ASCII are URL-encoded. Null
     * gives "".
     */
    public static String getOKHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always there
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
