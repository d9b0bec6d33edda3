/*
 * Logs a task ad event through StatisticsManager. The task id becomes the first field and
 * "state-type" the value: task 12, state 1, type 9 logs "1-9". A null extra becomes "".
 */
package com.ixneren.reader.ui.util;

/**
 * 赚钱任务里的广告点击上报: 任务 id、状态、任务类型(9: 看广告)和广告图片/广告位,
 * 以任务 id 为 did 记入统计(事件码 "earn_ad").
 */
public class AdPicReporter {

    static final String EVENT_EARN_AD = "earn_ad";

    public static void report(int taskId, int state, int type, String extra) {
        StatisticsManager.getInstance().logEvent("" + taskId, EVENT_EARN_AD, state + "-" + type,
                extra == null ? "" : extra);
    }

    public static void reportAd(int taskId, int state, int type, String advId) {
        report(taskId, state, type, advId);
    }
}
