/*
 * Static helpers for dp conversion, unescaping two encoded characters, a range check on part of a
 * url, and the MD5 hex keys that SpannableParserUtil caches by.
 */
package com.evtaria.content.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final public class Util {

    public static float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes a later int cast round to nearest; at density 2, 10dp gives 20.5f.
        return (dp * scale + 0.5f);
    }

    /** Same as dpToPx. */
    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static String unescapeSpecialChars(String content) {
        return content.replaceAll("U\\+002C", ",")
                .replaceAll("U\\+005D", "]");
    }

    public static boolean isOutOfRangeIndex(String url) {
        // Reads characters 2 to 4 as a number and throws if they are missing or not digits. For
        // example, "ab012" gives 12, which is in range.
        int index = Integer.parseInt(url.substring(2, 5));
        return index < 1 || index > 35;
    }

    public static String md5Hex(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF avoids negative values, and padding keeps two digits per byte,
                // giving 32 lowercase hex characters.
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(content.hashCode());
        }
    }
}
