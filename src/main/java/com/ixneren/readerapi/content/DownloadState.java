/*
 * Holds one book's download progress as a fixed book id plus a done count and a total, both
 * volatile so a reader on another thread sees the latest write.
 */
package com.ixneren.readerapi.content;

import java.io.Serializable;

/**
 * 一本书的下载进度: 已下载的章节数(process)和要下载的章节总数(max)
 */
public class DownloadState implements Serializable {
    private final String bookId;
    private volatile int process;
    private volatile int max;

    public DownloadState(String bookId, int max) {
        this.bookId = bookId;
        this.max = max;
    }

    public String getBookId() {
        return bookId;
    }

    public int getProcess() {
        return process;
    }

    /**
     * Package-private, so only code in this package moves the count; process starts at zero until
     * set.
     */
    void setProcess(int process) {
        this.process = process;
    }

    public int getMax() {
        return max;
    }

    void setMax(int max) {
        this.max = max;
    }
}
