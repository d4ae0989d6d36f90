package tv.douyu.misc.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Text formats of balances, counts and phone numbers.
 */
public class StrUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A balance in yuan without trailing zeros: "12.30" gives "12.3", "12.00" gives "12". Text
     * that is not a number is returned as it is.
     */
    public static String formatBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(balance.trim()).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return balance;
        }
    }

    public static String formatDecimal(String value) {
        return formatBalance(value);
    }

    /**
     * A count as the lists show it: below 10000 as it is, above "1.2万".
     */
    public static String formatCount(String count) {
        return NumberUtils.formatNumber(count);
    }

    public static String formatNumber(String count) {
        return formatCount(count);
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden: "138****0000". Other text is
     * returned as it is.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
