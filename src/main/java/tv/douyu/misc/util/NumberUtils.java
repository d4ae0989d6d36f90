package tv.douyu.misc.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Parsing of the numbers the server sends as strings (bad input gives 0 or the given default, never
 * an exception) and formatting of counts for display (10000 and more as "1.2万").
 */
public class NumberUtils {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Random random = new Random();

    // ---------------------------------------------------------------- parsing

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                // "12.0" style values count by their integer part
                return new BigDecimal(value.trim()).intValue();
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int toIntOrDefault(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int parse(String value) {
        return toInt(value, 0);
    }

    public static int a(String value) {
        return toInt(value, 0);
    }

    public static long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(value.trim()).longValue();
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long parseLong(String value) {
        return toLong(value);
    }

    public static long parseNumber(String value) {
        return toLong(value);
    }

    public static long parseCount(String value) {
        return toLong(value);
    }

    public static long parseTimestamp(String value) {
        return toLong(value);
    }

    public static long toNumber(String value) {
        return toLong(value);
    }

    public static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        return toDouble(value);
    }

    /**
     * Whole part of a number given as text.
     */
    public static long d(String value) {
        return toLong(value);
    }

    public static float parseFloat(String value) {
        return (float) toDouble(value);
    }

    /**
     * A whole or decimal number, optionally negative.
     */
    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    /**
     * Digits only.
     */
    public static boolean isNumeric(String value) {
        return value != null && DIGITS.matcher(value).matches();
    }

    /**
     * True when the text is made of digits only (a nickname may not be).
     */
    public static boolean j(String value) {
        return isNumeric(value);
    }

    // ---------------------------------------------------------------- rounding

    /**
     * Rounds to scale decimals (half up); with stripZeros false trailing zeros stay ("1.0").
     */
    public static String round(double value, int scale, boolean stripZeros) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        if (stripZeros) {
            decimal = decimal.stripTrailingZeros();
            if (decimal.scale() < 0) {
                decimal = decimal.setScale(0);
            }
        }
        return decimal.toPlainString();
    }

    public static String a(double value, int scale, boolean stripZeros) {
        return round(value, scale, stripZeros);
    }

    /**
     * Rounds to two decimals.
     */
    public static float roundFloat(float value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Up to scale decimals, trailing zeros dropped: 12.50 gives "12.5".
     */
    public static String formatDecimal(double value, int scale) {
        return round(value, scale, true);
    }

    /**
     * Two decimals, trailing zeros dropped; non-numeric input gives "0".
     */
    public static String formatDecimal(String value) {
        return formatDecimal(toDouble(value), 2);
    }

    // ---------------------------------------------------------------- display

    /**
     * Below 10000 the number itself, above "1.2万" (one decimal, rounded down, ".0" dropped).
     */
    public static String formatNumber(long number) {
        return formatNumber(number, 1);
    }

    public static String formatNumber(String number) {
        return formatNumber(toLong(number));
    }

    public static String formatNumber(long number, int scale) {
        return formatNumber(number, scale, true);
    }

    /**
     * @param scale      decimals kept for values of 10000 and more
     * @param stripZeros drop trailing zeros ("1.0万" becomes "1万")
     */
    public static String formatNumber(long number, int scale, boolean stripZeros) {
        if (Math.abs(number) < 10000) {
            return String.valueOf(number);
        }
        BigDecimal tenThousands = new BigDecimal(number).divide(new BigDecimal(10000), scale, BigDecimal.ROUND_DOWN);
        if (stripZeros) {
            tenThousands = tenThousands.stripTrailingZeros();
            if (tenThousands.scale() < 0) {
                tenThousands = tenThousands.setScale(0);
            }
        }
        return tenThousands.toPlainString() + "万";
    }

    public static String formatNumber(double number, int scale) {
        return formatNumber((long) number, scale);
    }

    public static String formatLargeNumber(long number, int scale, boolean stripZeros) {
        return formatNumber(number, scale, stripZeros);
    }

    public static String formatPlayCount(long count) {
        return formatNumber(count);
    }

    public static String formatPlayCount(String count) {
        return formatNumber(toLong(count));
    }

    public static String formatViewCount(String count) {
        return formatNumber(toLong(count));
    }

    public static String formatViewCount(long count) {
        return formatNumber(count);
    }

    public static String formatFansNum(String fans) {
        return formatNumber(toLong(fans));
    }

    public static String formatFansNum(long fans) {
        return formatNumber(fans);
    }

    /**
     * A balance with up to two decimals, never shortened: callers parse it back as a number.
     */
    public static String formatAmount(String amount) {
        return formatDecimal(toDouble(amount), 2);
    }

    /**
     * Counts in the compact form: below 1000 as they are, then "1.2k" and "1.2w".
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            return round(count / 1000.0, 1, true) + "k";
        }
        return round(count / 10000.0, 1, true) + "w";
    }

    public static String formatCount(String count) {
        return formatCount(toLong(count));
    }

    /**
     * Distance in metres: below 1000 "800m", above "1.2km".
     */
    public static String formatDistance(String distance) {
        double metres = toDouble(distance);
        if (metres < 1000) {
            return (long) metres + "m";
        }
        return round(metres / 1000, 1, true) + "km";
    }

    /**
     * A price in yuan (as the noble pay screen compares it with the balance and the pay ways'
     * limits) with up to two decimals.
     */
    public static String formatPrice(String price) {
        return formatDecimal(toDouble(price), 2);
    }

    public static String formatPrice(long price) {
        return formatDecimal(price, 2);
    }

    /**
     * "12", or "12+" above the highest rank shown.
     */
    public static String formatRank(int rank, int maxRank) {
        if (rank <= 0 || rank > maxRank) {
            return maxRank + "+";
        }
        return String.valueOf(rank);
    }

    /**
     * Weight in grams: "800g", "1.2kg", "1.25t".
     */
    public static String formatWeight(String weight) {
        double grams = toDouble(weight);
        if (grams < 1000) {
            return (long) grams + "g";
        }
        if (grams < 1000000) {
            return round(grams / 1000, 1, true) + "kg";
        }
        return round(grams / 1000000, 2, true) + "t";
    }

    public static String parseWeight(String weight) {
        return formatWeight(weight);
    }

    // ---------------------------------------------------------------- random

    /**
     * A number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    public static int random(int min, int max) {
        return randomInt(min, max);
    }

    /**
     * True with the given chance in percent.
     */
    public static boolean hitProbability(int percent) {
        return random.nextInt(100) < percent;
    }
}
