package com.evmeto.yuba.util;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

    /** Chinese characters, letters and digits only. */
    private static final Pattern NAME_CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Characters outside the Basic Multilingual Plane (emoji and the like) written as "\\uXXXX"
     * escapes of their UTF-16 halves, so the server stores them as plain text; the rest stays.
     * Null gives "".
     */
    public static String convertUTF8(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c)) {
                out.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * A name of Chinese characters, letters and digits only.
     */
    public static boolean checkNameChinese(String name) {
        return name != null && NAME_CHINESE.matcher(name).matches();
    }

    /**
     * The key of emoticon number index (1 upwards): "dy001", "dy002", ...
     */
    public static String formatEmoji(int index) {
        return String.format(Locale.US, "dy%03d", index);
    }
}
