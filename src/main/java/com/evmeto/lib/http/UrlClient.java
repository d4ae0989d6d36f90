package com.evmeto.lib.http;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signs the API requests: the signed query of a URL, the "auth" header value, the stream
 * arguments (cptl, csign) and the login auth code.
 *
 * The native signer is not in this build, so the signature is made here: the query and form
 * pairs sorted by key, joined as k=v&..., followed by the key number and the sign type, and hashed
 * with MD5.
 */
public class UrlClient {

    private static UrlClient instance;

    public static synchronized UrlClient getInstance() {
        if (instance == null) {
            instance = new UrlClient();
        }
        return instance;
    }

    /**
     * Returns url (e.g. "check_operation?") followed by the query pairs in the given order and
     * "sign=" the signature.
     */
    public String getSignedUrl(Context context, String url, String[] keys, String[] values, String[] headerKeys,
                               String[] headerValues, int signKey, int signType) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
        }
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                sb.append(keys[i]).append('=').append(values[i]).append('&');
            }
        }
        sb.append("sign=").append(getAuthSign(context, url, keys, values, headerKeys, headerValues, signKey, signType));
        return sb.toString();
    }

    /**
     * The signature alone, sent as the "auth" header.
     */
    public String getAuthSign(Context context, String url, String[] keys, String[] values, String[] headerKeys,
                              String[] headerValues, int signKey, int signType) {
        List<String> pairs = new ArrayList<>();
        addPairs(pairs, keys, values);
        addPairs(pairs, headerKeys, headerValues);
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder(path(url));
        for (String pair : pairs) {
            sb.append(pair).append('&');
        }
        sb.append(signKey).append(signType);
        return md5(sb.toString());
    }

    /**
     * Stream arguments for a room: {cptl, csign}.
     */
    public String[] getRtmpSign(Context context, int roomId, long time, String deviceId) {
        String cptl = md5(deviceId + time).substring(0, 8);
        String csign = md5(roomId + cptl + time + deviceId);
        return new String[]{cptl, csign};
    }

    /**
     * Code the login check sends for this device: Base64 of "deviceId|seconds|hash".
     */
    public String getAuthCode(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        long time = System.currentTimeMillis() / 1000;
        String plain = deviceId + "|" + time + "|" + md5(deviceId + time);
        return Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP);
    }

    private static void addPairs(List<String> pairs, String[] keys, String[] values) {
        if (keys == null || values == null) {
            return;
        }
        for (int i = 0; i < keys.length && i < values.length; i++) {
            pairs.add(keys[i] + "=" + values[i]);
        }
    }

    private static String path(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q + 1) : url + "?";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
