package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import android.util.Base64;

/**
 * Base64 for the RSA keys and signatures: no line breaks on encode.
 */
public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
