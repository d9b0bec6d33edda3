/*
 * Checks whether a chapter is already cached on disk and writes debug log lines for chapter
 * downloads.
 */
package com.obsalio.bookreader.utils;

import android.text.TextUtils;

import com.common.libraries.log.AppLogger;

import java.io.File;

/**
 * 章节加载的辅助判断与上报
 */
public class ReportUtils {

    /**
     * 章节是否已下载到本地 (文本或字节文件)
     */
    public static boolean isLocal(String bookId, String chapterId) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)) {
            return false;
        }
        // Either cached form counts. Building the paths goes through BookPathUtils.getBookPath,
        // which creates the book's directory even when the check returns false.
        return new File(BookPathUtils.textPath(bookId, chapterId)).isFile()
                || new File(BookPathUtils.bytesPath(bookId, chapterId)).isFile();
    }

    /**
     * 从 cdn 下载了章节 (首次或本地版本过期)
     */
    public static void logEvent(String bookId, String chapterId) {
        // Only writes a debug log line; nothing is sent anywhere from here.
        AppLogger.debug("ReportUtils", "cdn chapter " + bookId + "/" + chapterId);
    }

    public static void logStat(String bookId, String chapterId) {
        AppLogger.debug("ReportUtils", "chapter download " + bookId + "/" + chapterId);
    }
}
