/*
 * Forwards read-task ad reports unchanged to AdPicReporter.report with the same four arguments.
 */
package com.ixneren.reader.ui.util;

/**
 * 阅读任务页（页面类型 256）里的广告上报：书籍 id、状态、任务类型和广告位，同 AdPicReporter
 */
public class ReadEventReporter {

    private ReadEventReporter() {
    }

    public static void report(int bookId, int state, int type, String extra) {
        AdPicReporter.report(bookId, state, type, extra);
    }
}
