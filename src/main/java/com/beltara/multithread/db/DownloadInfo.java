/*
 * Value object for one thread's share of a download, written and read by DownlaodDBTool. It has no
 * setters, so the values never change after construction.
 */
package com.beltara.multithread.db;

/**
 * 一条下载线程负责的区间 [startPos, endPos] 及其已完成的字节数
 */
public class DownloadInfo {
    private int threadId;
    private int startPos;
    /**
     * The range is inclusive, so it holds endPos - startPos + 1 bytes; for example, 0 to 99 is 100
     * bytes.
     */
    private int endPos;
    private int compeleteSize;
    private String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
