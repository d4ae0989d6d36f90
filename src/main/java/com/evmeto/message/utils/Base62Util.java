/*
 * Converts an int id to a base-62 code using the custom 62-character table BASE, and back again.
 * Both directions apply the same fixed offset of 1000000000.
 */
package com.evmeto.message.utils;

public class Base62Util {

    private static final String BASE = "vwxEs4erMqW8nhHZDJFIi1R7fVXTB5uo29CzYPc0OAQNS6btlgmdGapU3LKykj";
    private static final int NUM = 62;

    /**
     * 10进制转62进制
     * @param id
     * @return
     */
    public static String encode(int id) {
        // The offset keeps codes six characters long. For example, id 0 gives i = 1000000000,
        // whose base-62 digit indices are 1,5,41,55,42,16 (most significant first). i must stay
        // non-negative and within int range, or the remainder goes negative and charAt throws.
        int i = id + 1000000000;
        String str = String.valueOf(BASE.charAt(i % NUM));
        int n = i / NUM;
        while (n > 0) {
            int t = n % NUM;
            n /= NUM;
            str = BASE.charAt(t) + str;
        }

        return str;
    }

    /**
     * 62进制转10进制
     * @param code
     * @return
     */
    public static int decode(String code) {
        if (code == null) return 0;

        int res = 0;
        int length = code.length();
        char[] seqChars = code.toCharArray();

        // Horner's rule, starting from the first character. An empty code throws here, and any
        // character outside BASE counts as -1.
        res = BASE.indexOf(seqChars[0]);

        for (int i = 1; i < length; i++)
            res = BASE.indexOf(seqChars[i]) + res * NUM;

        return res - 1000000000;
    }
}
