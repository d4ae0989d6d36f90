package com.tm.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES of the SDK: text is encrypted with DESede (ECB, PKCS5 padding) under a 24-byte key
 * made from the key text, and carried as Base64. The saved state and the ids put in request
 * headers use the SDK's own key; server answers and reports use the key they name.
 */
public final class TripleDesUtil {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String DEFAULT_KEY = "matosdk_preference";

    private TripleDesUtil() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[24];
        System.arraycopy(md5, 0, keyBytes, 0, 16);
        System.arraycopy(md5, 0, keyBytes, 16, 8);
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }

    public static String encryptWithKey(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decryptWithKey(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    public static String decrypt(String key, String text) throws Exception {
        return decryptWithKey(key, text);
    }

    public static String decrypt(String text) throws Exception {
        return decryptWithKey(DEFAULT_KEY, text);
    }

    public static String encryptString(String value) throws Exception {
        return encryptWithKey(DEFAULT_KEY, value);
    }

    public static String encryptInt(int value) throws Exception {
        return encryptString(String.valueOf(value));
    }

    public static String encryptLong(long value) throws Exception {
        return encryptString(String.valueOf(value));
    }

    public static String encryptFloat(float value) throws Exception {
        return encryptString(String.valueOf(value));
    }

    public static String encryptBoolean(boolean value) throws Exception {
        return encryptString(String.valueOf(value));
    }

    /**
     * The device ids sent in headers and reports go out encrypted with the SDK's key; an empty
     * id, or one that cannot be encrypted, goes out empty.
     */
    public static String substitute(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return encryptString(value);
        } catch (Exception e) {
            return "";
        }
    }
}
