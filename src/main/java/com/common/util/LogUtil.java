/*
 * Static logger that shares AppLogger's release switch: d, debug, log and print print only while
 * AppLogger.isRelease is false, while info and error always print. String.valueOf turns a null
 * message into the text null.
 */
package com.common.util;

import android.util.Log;

import com.common.libraries.log.AppLogger;

/**
 * 调试日志，release 包不输出 debug 级别（开关与 AppLogger 共用）
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    private LogUtil() {
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        // A String is used as given and anything else logs as its class's simple name, so passing
        // a Class object logs as Class.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (!AppLogger.isRelease) {
            Log.d(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void debug(Object tag, String msg) {
        d(tag, msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        e(tag, msg);
    }

    /**
     * 多段内容以空格拼成一行
     */
    public static void log(Object tag, Object[] msgs) {
        // Joins the parts with single spaces; for example, {"id", 7, null} logs id 7 null, and a
        // null array logs an empty line.
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(msgs[i]);
            }
        }
        // The joined text is built before d checks the release flag, so the joining happens even
        // when nothing prints.
        d(tag, sb.toString());
    }

    public static void print(String msg) {
        d(DEFAULT_TAG, msg);
    }
}
