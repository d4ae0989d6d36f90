/*
 * Converts an int id to and from a base-62 string over a custom digit alphabet, adding a fixed
 * offset before encoding and removing it after decoding.
 */
package com.evmeto.localbridge.utils;

public class Base62Util {

    private static final String BASE = "vwxEs4erMqW8nhHZDJFIi1R7fVXTB5uo29CzYPc0OAQNS6btlgmdGapU3LKykj";
    private static final int NUM = 62;
    private static final int MIN_UID = 1000000000;


    /**
     * 生成的uid范围[10^9, ~],
     * defines the range of uid
     *
     * @param uid
     * @return uid 62进制值
     */
    public static String encode(int uid) {
        String result;
        // Adding 10^9 makes every non-negative uid encode to at least six digits, since 62^5 is
        // below 10^9; uid must stay at most 1147483647 so the sum fits in an int.
        int num = MIN_UID + uid;
        result = String.valueOf(BASE.charAt(num % NUM));
        num /= NUM;
        while (num > 0) {
            result = String.valueOf(BASE.charAt(num % NUM)) + result;
            num /= NUM;
        }
        return result;
    }


    /**
     * 解码
     *
     * @param str
     * @return num
     */
    public static int decode(String str) {
        if (null == str) {
            return 0;
        }
        int length = str.length();
        char[] array = str.toCharArray();
        int result = BASE.indexOf(array[0]);
        for (int i = 1, len = length; i < len; i++) {
            result *= NUM;
            result += BASE.indexOf(array[i]);
        }
        return result - MIN_UID;
    }

}
