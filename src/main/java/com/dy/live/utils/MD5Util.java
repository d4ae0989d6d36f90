/*
 * Gives MD5 hex digests of strings, files and byte buffers, always as lowercase hex. hashFile
 * memory-maps the file and passes it to hashBuffer, and returns an empty string when the file
 * can't be read. The two string variants differ in encoding and in what they do on failure.
 */
package com.dy.live.utils;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 利用java原生的摘要实现md5加密
     *
     * @param s 原数据
     */
    public static String getMD5(String s) {
        return hashString(s);
    }

    /**
     * Hashes the UTF-8 bytes of s. A missing MD5 algorithm ends the whole process. Each byte is
     * zero-padded to two hex digits, e.g. 0x0A becomes "0a", so the result is 32 characters.
     */
    public static String hashString(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] digestResult = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digestResult)
            if (Integer.toHexString(0xFF & b).length() == 1)
                sb.append("0").append(Integer.toHexString(0xFF & b));
            else
                sb.append(Integer.toHexString(0xFF & b));
        return sb.toString();
    }


    /**
     * Maps the whole file read-only and hashes it; a missing or unreadable file gives "", which
     * never equals a real digest.
     */
    public static String hashFile(@NonNull File file) {
        FileInputStream fis = null;
        String result = "";
        try {
            fis = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,file.length());
            result = hashBuffer(byteBuffer);
        } catch (FileNotFoundException e) {
            result = "";
        } catch (IOException e) {
            result = "";
        }

        finally {
            if (fis != null) try {
                fis.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Lowercase hex digits indexed by nibble value, shared by hashBuffer and byteToHex.
     */
    private static final String HEX_DIGITS[] = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String hashBuffer(ByteBuffer buffer) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            byte[] digest = md5.digest();
            char chars[] = new char[32];
            int index = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                // The byte is sign-extended to int, but masking after the shift keeps just the
                // high nibble; e.g. b = -1 gives 0xFFFFFFFF >>> 4 & 0xf = 15, which is "f".
                chars[index++] = HEX_DIGITS[b >>> 4 & 0xf].charAt(0);
                chars[index++] = HEX_DIGITS[b & 0xf].charAt(0);
            }

            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 采用md5算法加密，失败时返回原字符串
     */
    public static String hashStringSimple(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bts = messageDigest.digest(str.getBytes());
            return bytesToHex(bts);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    private static String bytesToHex(byte[] bts) {
        StringBuilder builder = new StringBuilder();
        for (byte bt : bts) {
            builder.append(byteToHex(bt));
        }
        return builder.toString();
    }

    private static String byteToHex(byte b) {
        // Turns the signed byte into 0 to 255, e.g. -16 + 256 = 240, which gives d1 15 and d2 0,
        // and so "f0".
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }
}
