package com.pridelix.wcs.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * URL-safe Base64 as the upload tokens and key headers use it.
 */
public class EncodeUtils {

    /** Decodes URL-safe Base64 text to a UTF-8 string; bad input gives "". */
    public static String decodeToString(String data) {
        try {
            return new String(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String urlsafeEncode(String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
