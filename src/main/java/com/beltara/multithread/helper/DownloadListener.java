/*
 * Callbacks one multi-thread download reports through: start, then progress counted in bytes, then
 * finish or error.
 */
package com.beltara.multithread.helper;

/**
 * 多线程下载的回调, 都在主线程调用
 */
public interface DownloadListener {
    void onStart();

    /**
     * @param downloadedSize 已下载字节数
     * @param totalSize      文件总字节数
     */
    void onProgress(int downloadedSize, int totalSize);

    void onFinish();

    void onError(Exception e);
}
