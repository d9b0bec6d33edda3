/*
 * Builds the address of one chapter text file by appending "/" + bookId + "/" + chapterId + ".txt"
 * to either the primary CDN domain or the backup domain. The ids are inserted as given, without
 * encoding; for example, book "12", chapter "7" gives domain + "/12/7.txt".
 */
package com.ixneren.readerapi.network.request;

import com.ixneren.readerapi.network.UrlManager;

/**
 * 章节内容文件在 cdn 上的地址: 域名 + "/" + 书号 + "/" + 章节号 + ".txt"
 */
public final class ChapterUrlBuilder {

    private ChapterUrlBuilder() {
    }

    public static String buildPrimaryUrl(String bookId, String chapterId) {
        return UrlManager.UrlType.getPrimaryCdn().toString() + "/" + bookId + "/" + chapterId + ".txt";
    }

    public static String buildBackupUrl(String bookId, String chapterId) {
        return UrlManager.UrlType.getBackupCdn().toString() + "/" + bookId + "/" + chapterId + ".txt";
    }
}
