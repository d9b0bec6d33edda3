/*
 * Turns a "yyyy-MM-dd HH:mm" timestamp string into a short relative-time label. Parsing and
 * formatting use per-thread SimpleDateFormat instances held in ThreadLocals. A date on today's
 * calendar day gives minutes or hours ago; an earlier date is bucketed by whole local days, and
 * anything older than 30 days is shown as a plain date.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance rather than
     * sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return d;
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            return d;
        }
    };

    /**把 yyyy-MM-dd HH:mm 格式的时间转为相对时间描述*/
    public static String formatRelativeTime(final String str) {
        Date date = null;
        String result = "";
        // Null or empty input returns "" rather than "Unknown".
        if (TextUtils.isEmpty(str)) {
            return result;
        }
        date = parseDateTime(str);
        if (date == null) {
            return "Unknown";
        }
        final Calendar nowCal = Calendar.getInstance();
        if (dateFormat.get().format(nowCal.getTime()).equals(dateFormat.get().format(date))) {
            // Example: now 10:30 and date 10:05 on the same day give hourDelta 0 and 25 minutes,
            // so "25分钟前". A gap under one minute is raised to 1 by Math.max.
            final int hourDelta = (int) ((nowCal.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
            if (hourDelta == 0) {
                result = Math.max((nowCal.getTimeInMillis() - date.getTime()) / (1000 * 60), 1) + "分钟前";
            } else {
                result = hourDelta + "小时前";
            }
        } else {
            // Both instants are shifted by the local zone offset before integer division by a
            // day's milliseconds, so the quotients count local calendar days. For instance,
            // yesterday 23:50 and today 00:10 differ by 1 and produce "昨天".
            final long nowDayTimeStamp = (nowCal.getTimeInMillis() + nowCal.getTimeZone().getOffset(nowCal.getTimeInMillis())) / (1000 * 60 * 60 * 24);
            final long thenDayTimeStamp = (date.getTime() + nowCal.getTimeZone().getOffset(date.getTime())) / (1000 * 60 * 60 * 24);
            final int dayDelta = (int) (nowDayTimeStamp - thenDayTimeStamp);

            if (dayDelta == 0) {
                final int hourDelta = (int) ((nowCal.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60));
                if (hourDelta == 0) {
                    result = Math.max((nowCal.getTimeInMillis() - date.getTime()) / (1000 * 60), 1) + "分钟前";
                } else {
                    result = hourDelta + "小时前";
                }
            } else if (dayDelta == 1) {
                result = "昨天";
            } else if (dayDelta == 2) {
                result = "前天";
            } else if (dayDelta > 2 && dayDelta <= 30) {
                result = dayDelta + "天前";
            } else if (dayDelta > 30) {
                // Past 30 days, only the date part is shown. A negative dayDelta matches no branch
                // and leaves the result "".
                result = dateFormat.get().format(date);
            }
        }
        return result;
    }

    public static Date parseDateTime(final String str) {
        // Returns null when the text does not match the pattern; callers treat that as "Unknown".
        try {
            return dateTimeFormat.get().parse(str);
        } catch (ParseException e) {
        }
        return null;
    }
}
