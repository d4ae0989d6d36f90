/*
 * Computes MD5 digests as lowercase hex, converts between byte arrays and hex strings, and
 * encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64. desEncrypt takes its key from the first 8 characters of a string supplied by
 * SecretUtil, while desDecrypt takes the key as an argument. Both DES methods share the IV field,
 * so output of desEncrypt decrypts with desDecrypt given the same key. Both DES methods return
 * their input unchanged when it is empty or when any step throws.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;
import android.util.Base64;

import douyu.tv.air.secret.SecretUtil;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tv.douyu.base.SoraApplication;

public class MD5 {

    private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    public MD5() {

    }

    /**
     * Maps a signed byte to two lowercase hex characters: -1 first becomes 255, then 255 / 16 = 15
     * and 255 % 16 = 15 give "ff".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Returns the unsigned decimal value of the byte, so -128 becomes "128".
     */
    private static String unsignedByteToString(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        String strRet = "";
        strRet = String.valueOf(n);
        return strRet;
    }


    /**
     * Appends two characters per byte, so a 16-byte MD5 digest becomes a 32-character string.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }

        return buffer.toString();
    }

    /**
     * Returns null on failure; a null key throws inside the try and is caught. getBytes uses the
     * platform default charset, so non-ASCII input hashes by that encoding.
     */
    public static String md5(String key) {
        String strResult = null;
        try {
            String strPre = new String(key);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(key.getBytes());


            strResult = bytesToHex(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    public static void main(String[] args) {
        MD5 test = new MD5();
        final String str = "000000";
        String strSend = md5(str);
        System.out.println(strSend);
    }

    /**
     * Shared by both DES methods; CBC decryption must use the same 8-byte IV that encryption used.
     */
    private static byte[] IV = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    public static String desEncrypt(String plainText) {

        if (!TextUtils.isEmpty(plainText)) {
            try {
                // DES needs an 8-byte key; a source string shorter than 8 characters makes
                // substring throw, which lands in the catch and returns the plain text.
                String key = SecretUtil.getQQAppKey(SoraApplication.getInstance()).substring(0, 8);
                IvParameterSpec zeroIv = new IvParameterSpec(IV);

                SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
                byte[] encryptedData = cipher.doFinal(plainText.getBytes());

                // Base64.DEFAULT inserts line breaks, so the result can contain newlines.
                String str = Base64.encodeToString(encryptedData, Base64.DEFAULT);

                return str;
            } catch (Exception e) {

            }
        }

        return plainText;

    }

    /**
     * The key's bytes supply the DES key material; a short key, bad Base64 or a padding failure
     * all end in the catch and return the input unchanged.
     */
    public static String desDecrypt(String encrypted, String key) {
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                byte[] encrypted1 = Base64.decode(encrypted, Base64.DEFAULT);

                IvParameterSpec zeroIv = new IvParameterSpec(IV);
                SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
                byte[] original = cipher.doFinal(encrypted1);

                String originalString = new String(original);
                return originalString;

            } catch (Exception e) {

            }
        }

        return encrypted;

    }

    /**
     * Returns "" for null; values below 16 get a leading zero, e.g. 0x0A gives "a", padded to
     * "0a", then uppercased to "0A".
     */
    public static String bytesToHexUpper(final byte[] bytes) {
        String returnvalue = "";
        if (bytes != null) {
            StringBuffer buf = new StringBuffer();

            int intTmp;

            for (byte byt2 : bytes) {
                intTmp = byt2 & 0xFF;
                if (intTmp < 16) {
                    buf.append('0');
                }
                buf.append(Integer.toHexString(intTmp));
            }

            returnvalue = buf.toString().toUpperCase();

        }
        return returnvalue;

    }

    /**
     * Returns null for null, empty or odd-length input; a non-hex pair makes parseInt throw
     * NumberFormatException to the caller. Example: "ff10" gives {-1, 16}, since casting 255 to
     * byte wraps to -1.
     */
    public static byte[] hexToBytes(String HexString) {
        if (HexString == null || HexString.length() == 0 || HexString.length() % 2 != 0) {
            return null;
        }
        byte[] returnDA = new byte[HexString.length() / 2];
        StringBuffer test = new StringBuffer(HexString);
        String temp;
        for (int i = 0; i < test.length() - 1; i += 2) {
            temp = HexString.substring(i, i + 2);
            returnDA[i / 2] = (byte) Integer.parseInt(temp, 16);
        }
        return returnDA;

    }
}
