// Stand-in for the Wostore SDK crypto (com.wostore.sdk.util.crypto.CryptoUtil): encrypt(text, key) is
// AES/ECB/PKCS5 with the key's MD5 as the AES key, Base64 out; an empty string when it fails.
package com.wostore.sdk.util.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return "";
        }
        try {
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
