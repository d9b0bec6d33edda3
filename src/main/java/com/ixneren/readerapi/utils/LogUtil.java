/*
 * Thin wrappers over android.util.Log. Every level resolves its tag through tag() and checks the
 * global LOG_DISABLED switch before writing. debug and log go to d, and i goes to info.
 */
package com.ixneren.readerapi.utils;

import android.util.Log;

/**
 * 日志输出. tag 可以是字符串或对象(取其类名)
 */
public final class LogUtil {

    /** 为 true 时不输出日志, 也不保存崩溃日志 */
    public static boolean LOG_DISABLED = false;

    private LogUtil() {
    }

    /**
     * A null tag falls back to a fixed name and a String is used as given. Any other object gives
     * its class's simple name, so passing this from an anonymous class yields an empty tag.
     */
    private static String tag(Object tag) {
        if (tag == null) {
            return "LogUtil";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag.getClass().getSimpleName();
    }

    public static void v(Object tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log rejects a null
        // message.
        if (!LOG_DISABLED) Log.v(tag(tag), String.valueOf(msg));
    }

    public static void d(Object tag, String msg) {
        if (!LOG_DISABLED) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        d(tag, msg);
    }

    public static void log(Object tag, String msg) {
        d(tag, msg);
    }

    public static void i(Object tag, String msg) {
        info(tag, msg);
    }

    public static void info(Object tag, String msg) {
        if (!LOG_DISABLED) Log.i(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        if (!LOG_DISABLED) Log.e(tag(tag), String.valueOf(msg));
    }
}
