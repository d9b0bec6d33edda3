/*
 * Static Android logger. Debug output depends on the isRelease flag, while info and error always
 * print. Every entry point resolves its tag through tagOf and turns a null message into the text
 * null. The short names d, i, e, log and logError only forward to the long ones.
 */
package com.common.libraries.log;

import android.util.Log;

/**
 * 应用日志：release 包只输出 info 及以上，其余输出全部级别。
 * tag 可以是字符串，也可以是调用者对象（取其类名）。
 */
public class AppLogger {

    /**
     * 由 GlobalApp 按构建类型设置
     */
    public static boolean isRelease = false;

    private AppLogger() {
    }

    /**
     * For example, "Net" stays Net, String.class gives String, and an activity instance gives its
     * class's simple name. A null tag falls back to AppLogger.
     */
    static String tagOf(Object tag) {
        if (tag == null) {
            return "AppLogger";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // Checked before the general case, so a Class passed as the tag logs its own name instead
        // of Class.
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    /**
     * Keeps a null message printable by replacing it with the text null.
     */
    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void debug(Object tag, String msg) {
        if (!isRelease) {
            Log.d(tagOf(tag), text(msg));
        }
    }

    public static void d(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Object tag, String msg) {
        debug(tag, msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), text(msg));
    }

    public static void i(Object tag, String msg) {
        info(tag, msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tagOf(tag), text(msg));
    }

    public static void e(Object tag, String msg) {
        error(tag, msg);
    }

    public static void logError(Object tag, String msg) {
        error(tag, msg);
    }
}
