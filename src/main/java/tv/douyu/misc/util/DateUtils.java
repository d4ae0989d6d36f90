package tv.douyu.misc.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. Times are milliseconds unless the name or argument says seconds.
 */
public class DateUtils {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Server times in seconds are below this; millisecond times are above.
     */
    private static final long MILLIS_THRESHOLD = 100000000000L;

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ---------------------------------------------------------------- dates

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A time given as text in seconds or milliseconds, as "yyyy-MM-dd".
     */
    public static String formatDate(String time) {
        return formatTimestamp(time, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(String millis, String pattern) {
        return format(NumberUtils.toLong(millis), pattern);
    }

    /**
     * Formats a time given as text, in seconds or milliseconds, with pattern.
     */
    public static String formatTimestamp(String time, String pattern) {
        long value = NumberUtils.toLong(time);
        if (value < MILLIS_THRESHOLD) {
            value *= 1000L;
        }
        return format(value, pattern);
    }

    public static String formatTime(String millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    /**
     * A past moment relative to now: "刚刚", "5分钟前", "3小时前", "2天前", then "yyyy-MM-dd".
     */
    public static String formatTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(millis);
    }

    /**
     * Text holding either a moment (seconds or milliseconds since 1970) or a duration in seconds: a
     * moment is shown relative to now, a duration as "mm:ss".
     */
    public static String formatTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        long number = NumberUtils.toLong(value);
        if (number >= MILLIS_THRESHOLD) {
            return formatTime(number);
        }
        if (number >= 1000000000L) {
            return formatTime(number * 1000L);
        }
        return formatDuration(number);
    }

    public static String formatUpdateTime(long millis) {
        return formatTime(millis);
    }

    public static String getTimeline(long millis) {
        return formatTime(millis);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * Today as "yyyy-MM-dd" (the date on the live watermark).
     */
    public static String getCurrentDate() {
        return getToday();
    }

    /**
     * The last moment of today (local time), in milliseconds: an entry that expires then lasts
     * for the rest of the day.
     */
    public static long getTodayEndTime() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 23);
        calendar.set(java.util.Calendar.MINUTE, 59);
        calendar.set(java.util.Calendar.SECOND, 59);
        calendar.set(java.util.Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * The moment days from now, in milliseconds.
     */
    public static long getDateAfterDays(int days) {
        return System.currentTimeMillis() + days * DAY;
    }

    /**
     * The moment days from now, in milliseconds.
     */
    public static long getExpireTime(int days) {
        return System.currentTimeMillis() + days * DAY;
    }

    /**
     * Midnight at the end of today, in milliseconds.
     */
    public static long getTokenExpireTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(long millis1, long millis2) {
        return formatDate(millis1).equals(formatDate(millis2));
    }

    /**
     * start and end in seconds.
     */
    public static boolean isNowBetween(long start, long end) {
        long now = System.currentTimeMillis() / 1000L;
        return now >= start && now <= end;
    }

    // ---------------------------------------------------------------- durations

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour.
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String formatDuration(String seconds) {
        return formatDuration(NumberUtils.toLong(seconds));
    }

    public static String formatSeconds(String seconds) {
        return formatDuration(NumberUtils.toLong(seconds));
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    public static long getMinutes(long seconds) {
        return seconds / 60;
    }

    public static long getSeconds(long seconds) {
        return seconds % 60;
    }

    /**
     * Milliseconds left as "hh:mm:ss".
     */
    public static String formatCountdown(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatShortCountdown(long millis) {
        return formatCountdown(millis);
    }

    /**
     * Milliseconds left as "2天05:03:09".
     */
    public static String formatCountdownWithDays(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long days = millis / DAY;
        return days > 0 ? days + "天" + formatCountdown(millis % DAY) : formatCountdown(millis);
    }

    public static String formatLongCountdown(long millis) {
        return formatCountdownWithDays(millis);
    }

    /**
     * Whole days left of millis, as "3天".
     */
    public static String formatDays(long millis) {
        return Math.max(0, millis) / DAY + "天";
    }

    /**
     * Hours left of millis beyond whole days, as "5小时".
     */
    public static String formatHours(long millis) {
        return Math.max(0, millis) % DAY / HOUR + "小时";
    }
}
