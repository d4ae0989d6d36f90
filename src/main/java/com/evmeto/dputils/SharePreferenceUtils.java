package com.evmeto.dputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Preferences whose values are stored AES-encrypted (and, if asked, whose keys are stored hashed),
 * each file under its own name.
 */
public class SharePreferenceUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static class SecureFactory {

        /**
         * @param name       the preference file
         * @param secretKey  the text the AES key is derived from (its SHA-256, first 16 bytes)
         * @param encryptKeys store keys as their SHA-256 hex instead of in plain text
         */
        public static SecurePreferences create(Context context, String name, String secretKey, boolean encryptKeys) {
            return new SecurePreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE), secretKey, encryptKeys);
        }
    }

    public static class SecurePreferences {

        private final SharedPreferences preferences;
        private final SecretKeySpec keySpec;
        private final boolean encryptKeys;

        SecurePreferences(SharedPreferences preferences, String secretKey, boolean encryptKeys) {
            this.preferences = preferences;
            this.keySpec = new SecretKeySpec(Arrays.copyOf(sha256(secretKey.getBytes(UTF8)), 16), "AES");
            this.encryptKeys = encryptKeys;
        }

        /**
         * Stores the value's text form; null removes the key.
         */
        public void put(String key, Object value) {
            if (value == null) {
                preferences.edit().remove(storedKey(key)).apply();
                return;
            }
            preferences.edit().putString(storedKey(key), encrypt(String.valueOf(value))).apply();
        }

        public String getString(String key, String defValue) {
            String stored = preferences.getString(storedKey(key), null);
            if (stored == null) {
                return defValue;
            }
            String value = decrypt(stored);
            return value == null ? defValue : value;
        }

        public boolean getBoolean(String key, boolean defValue) {
            String value = getString(key, null);
            return value == null ? defValue : Boolean.parseBoolean(value);
        }

        /**
         * A stored value that is not a whole number answers defValue.
         */
        public int getInt(String key, int defValue) {
            String value = getString(key, null);
            if (value == null) {
                return defValue;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        private String storedKey(String key) {
            if (!encryptKeys) {
                return key;
            }
            byte[] hash = sha256(key.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        }

        private String encrypt(String value) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException("encrypt failed", e);
            }
        }

        /**
         * Null when the stored text can't be decrypted (written with another key, or damaged).
         */
        private String decrypt(String stored) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                return new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), UTF8);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
