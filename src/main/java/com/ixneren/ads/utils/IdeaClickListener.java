/*
 * Download progress callbacks keyed by file path: start with the total size, then progress, then
 * completion or failure.
 */
package com.ixneren.ads.utils;

/**
 * AdFileDownloader 下载文件(广告的 APK)的进度.
 */
public interface IdeaClickListener {

    void onDownloadStart(String path, long totalSize);

    void onDownloadProgress(String path, int progress);

    void onDownloadComplete(String path);

    void onDownloadFailed(String path);
}
