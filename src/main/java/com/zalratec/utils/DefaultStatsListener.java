/*
 * Fallback AdStatsListener that only writes each stats report to the debug log under
 * InsertAdLoader's TAG.
 */
package com.zalratec.utils;

import com.common.libraries.log.AppLogger;

import ad.mediation.sdk.listener.stats.AdStatsListener;

/**
 * 调用方未设置统计监听时使用：只记录日志。
 */
class DefaultStatsListener implements AdStatsListener {

    final InsertAdLoader manager;

    DefaultStatsListener(InsertAdLoader manager) {
        this.manager = manager;
    }

    @Override
    public void report(int type, int finished, int cycleCount) {
        // The loader's positionTag is included so that log lines from different slots can be told
        // apart.
        AppLogger.debug(InsertAdLoader.TAG, "stats " + manager.positionTag + ": type=" + type
                + ", finished=" + finished + ", cycle=" + cycleCount);
    }
}
