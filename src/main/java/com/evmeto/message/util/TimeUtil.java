/*
 * Formats message timestamps relative to a given now, picking today, yesterday, this year or
 * older. Days and years are compared with Calendar in the device's default time zone, and the text
 * is formatted with the Chinese locale. A time later than now but on the same day still shows as
 * "HH:mm".
 */
package com.evmeto.message.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the message lists show them, relative to now.
 */
public class TimeUtil {

    /**
     * Today "HH:mm", yesterday "昨天", this year "MM-dd", earlier "yyyy-MM-dd".
     */
    public static String getConversationTime(long now, long time) {
        if (isSameDay(now, time)) {
            return format("HH:mm", time);
        }
        // Yesterday means the calendar day of now minus 24 hours: with now at 10:00 on the 3rd and
        // time at 23:00 on the 2nd, now minus a day is 10:00 on the 2nd, the same day, so "昨天".
        if (isSameDay(now - 24L * 3600 * 1000, time)) {
            return "昨天";
        }
        if (isSameYear(now, time)) {
            return format("MM-dd", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", earlier "yyyy-MM-dd HH:mm".
     */
    public static String getChatTime(long now, long time) {
        if (isSameDay(now, time)) {
            return format("HH:mm", time);
        }
        if (isSameDay(now - 24L * 3600 * 1000, time)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (isSameYear(now, time)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getStandardTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Both fields are compared because day of year repeats every year; day 5 of one year and
        // day 5 of the next are different days.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }
}
