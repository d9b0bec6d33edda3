/*
 * Singleton facade that forwards every trackEvent call unchanged to EventLogger.trackEvent and
 * keeps no state of its own.
 */
package com.ixneren.reader.util;

/**
 * 命名事件统计（同 EventLogger）
 */
public class AnalyticsUtil {

    private static final AnalyticsUtil INSTANCE = new AnalyticsUtil();

    private AnalyticsUtil() {
    }

    public static AnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String event, Object... values) {
        EventLogger.getInstance().trackEvent(event, values);
    }
}
