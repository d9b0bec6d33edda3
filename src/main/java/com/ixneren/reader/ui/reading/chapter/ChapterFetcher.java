/*
 * Blocks the calling thread while EventTracker.HttpChapterFetcher.get downloads the URL, and turns
 * an IOException into a null result.
 */
package com.ixneren.reader.ui.reading.chapter;

import app.reader.core.net.EventTracker;

import java.io.IOException;

/**
 * 下载一个章节文件, 在调用线程上同步进行, 直接交回字节 (不落临时文件), 失败返回 null.
 */
public class ChapterFetcher {

    public byte[] fetch(String url, String targetPath, String tempName, String suffix) {
        try {
            // Exceptions other than IOException are not caught and reach the caller.
            return EventTracker.HttpChapterFetcher.get(url);
        } catch (IOException e) {
            return null;
        }
    }
}
