package com.beltara.multithread.common;

import com.beltara.multithread.download.MultiThreadDownloader;

/**
 * Constants of the multi-thread downloader shared with its callers.
 */
public class MultiThreadConstants {

    /** Where MultiThreadDownloader stores the files it downloads (plug-in apks). */
    public static final String DOWNLOAD_DIR = MultiThreadDownloader.APK_PLUGIN_DIR;
}
