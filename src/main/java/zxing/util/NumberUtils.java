/*
 * Parses decimal text and rounds it up to an int, returning a default (zero in the one-argument
 * form) for null, empty or unparseable input.
 */
package zxing.util;

import android.text.TextUtils;

public class NumberUtils {

    
    public static int parseCeil(String targetStr) {
        return  parseCeilOrDefault(targetStr, 0);
    }

    public static int parseCeilOrDefault(String targetStr, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(targetStr)) {
            try {
                Double resultDouble = Double.valueOf(Double.parseDouble(targetStr));
                // Ceiling is applied before narrowing, so "2.1" gives 3 and "-2.7" gives -2.
                // Out-of-range values clamp to the int limits.
                result = Double.valueOf(Math.ceil(resultDouble.doubleValue())).intValue();
            } catch (Exception e) {
                // A parse failure leaves result at defaultValue.
                e.printStackTrace();
            }
        }
        return result;
    }
}
