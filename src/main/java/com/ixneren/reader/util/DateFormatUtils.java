/*
 * Thin wrappers over DateUtil; parseTime turns the parsed Date into epoch milliseconds.
 */
package com.ixneren.reader.util;

import java.util.Date;

/**
 * 日期解析与格式化（同 DateUtil 的规则）
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static Date parse(String text, String pattern) {
        return DateUtil.parse(text, pattern);
    }

    /**
     * 解析成毫秒，失败为 0
     */
    public static long parseTime(String text, String pattern) {
        Date date = DateUtil.parse(text, pattern);
        // Empty text and parse failures both yield 0, which cannot be told apart from a real
        // epoch-zero time.
        return date == null ? 0 : date.getTime();
    }

    public static String formatDate(long timeMillis, String pattern) {
        return DateUtil.format(timeMillis, pattern);
    }

    /**
     * a 所在日期早于 b 所在日期
     */
    public static boolean isDayBefore(Date a, Date b) {
        return DateUtil.isBefore(a, b);
    }
}
