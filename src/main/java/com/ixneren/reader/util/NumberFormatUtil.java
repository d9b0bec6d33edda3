/*
 * Formats numbers for the topic page with NumberUtil.oneDecimal: the value is divided by 10000 and
 * rounded half-up to one decimal, so 123456 becomes "12.3".
 */
package com.ixneren.reader.util;

/**
 * 话题页的数字：人气以万为单位（调用处接 "万人气"），点赞数过万写成 "x.x万"
 */
public class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String formatPopularity(long popularity) {
        return NumberUtil.oneDecimal(popularity / 10000d);
    }

    public static String formatPopularity(String popularity) {
        try {
            return formatPopularity(Long.parseLong(popularity.trim()));
        } catch (Exception e) {
            // A null, blank or non-numeric string always ends here as "0".
            return "0";
        }
    }

    /**
     * @param unit 过万时的单位，如 "万"
     */
    public static String formatCount(long count, String unit) {
        if (Math.abs(count) >= 10000L) {
            return NumberUtil.oneDecimal(count / 10000d) + (unit == null ? "" : unit);
        }
        return String.valueOf(count);
    }
}
