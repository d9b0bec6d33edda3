/*
 * Formats counts with the 亿 and 万 units, testing the larger threshold first; the String overload
 * returns unparseable input unchanged.
 */
package com.ixneren.reader.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 人数、人气等数字的显示：不足一万原样，一万及以上写成 "x.x万"，一亿及以上 "x.x亿"
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static String formatNumber(String number) {
        long n;
        try {
            n = Long.parseLong(number.trim());
        } catch (Exception e) {
            return number;
        }
        return formatNumber(n);
    }

    public static String formatNumber(long n) {
        if (Math.abs(n) >= 100000000L) {
            return oneDecimal(n / 100000000d) + "亿";
        }
        if (Math.abs(n) >= 10000L) {
            return oneDecimal(n / 10000d) + "万";
        }
        return String.valueOf(n);
    }

    static String oneDecimal(double v) {
        // new BigDecimal(double) takes the exact binary value, and stripTrailingZeros drops a
        // trailing ".0", so 150000 gives "15万" and 15500 gives "1.6万".
        return new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
