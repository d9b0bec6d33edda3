/*
 * Formats and parses dates with a new SimpleDateFormat on each call, and compares dates by
 * calendar day in the device's default time zone.
 */
package com.ixneren.reader.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化、解析与按天比较
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /**
     * @param pattern 为空时用 yyyy-MM-dd HH:mm
     */
    public static String format(long timeMillis, String pattern) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads; an empty pattern falls back to DEFAULT_PATTERN.
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern).format(new Date(timeMillis));
    }

    /**
     * 解析失败返回 null
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * a 所在的日期早于 b 所在的日期（同一天为 false，任一为 null 为 false）
     */
    public static boolean isBefore(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // e.g. 23:59 on one day is before 00:01 on the next, but 08:00 and 20:00 on the same day
        // give false.
        return startOfDay(a) < startOfDay(b);
    }

    /**
     * start 到 end 相隔的天数（按日期算，end 早于 start 时为负）
     */
    public static int daysBetween(Date start, Date end) {
        long diff = startOfDay(end) - startOfDay(start);
        // Rounding absorbs days that are 23 or 25 hours long; e.g. a 23-hour gap is about 0.958
        // days and rounds to 1.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /**
     * Truncates to midnight using the default time zone, so the same instant can fall on different
     * days on devices in different zones.
     */
    static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
