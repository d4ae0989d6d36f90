package com.evmeto.message.utils;

import java.util.Locale;

public class StringUtil {

    /**
     * The key of emoticon number index (1 upwards): "dy001", "dy002", ...
     */
    public static String formatEmoji(int index) {
        return String.format(Locale.US, "dy%03d", index);
    }
}
