/*
 * All paths derive from ROOT_DIR, which is computed once when the class is first loaded; the other
 * path constants are plain string joins on it, and BOOK_CACHE_DIR is the same directory as
 * BOOK_DIR. Nothing here creates the directories.
 */
package com.ixneren.readerapi.common;

import android.content.Context;

import com.ixneren.reader.ui.util.GlobalApp;

import java.io.File;

/**
 * 本地目录和文件名. 所有目录都在应用的私有目录下
 */
public final class GlobalConstants {

    private GlobalConstants() {
    }

    /** 应用数据的根目录 */
    public static final String ROOT_DIR = rootDir();

    public static final String DATA_DIR = ROOT_DIR + "/data";
    public static final String BOOK_DIR = ROOT_DIR + "/books";
    public static final String BOOK_CACHE_DIR = BOOK_DIR;
    public static final String CACHE_DIR = ROOT_DIR + "/cache";
    public static final String EXPORT_DIR = ROOT_DIR + "/export";
    public static final String IMAGE_ROOT_PATH = ROOT_DIR + "/images";
    public static final String MEITU_FILE_PATH = ROOT_DIR + "/meitu";
    public static final String PLUGIN_DOWNLOAD_PATH = ROOT_DIR + "/plugins";
    /** 以下目录直接拼接文件名, 以 / 结尾 */
    public static final String READ_TASK_PATH = ROOT_DIR + "/readtask/";
    public static final String APK_DOWNLOAD_DIR = ROOT_DIR + "/apk/";
    public static final String AD_DOWNLOAD_DIR = ROOT_DIR + "/ad/";

    public static final String CATALOG_FILE_NAME = "catalog.json";
    public static final String VOLUME_FILE_NAME = "volume.json";

    /** 书架上固定的"推荐"分组 */
    public static final String FIXED_GROUP_ID = "freebook_recommend";

    private static String rootDir() {
        Context context = GlobalApp.getContext();
        // When no context is available at class load, the root falls back to a "freebook" folder
        // under java.io.tmpdir, and that choice then stays for the life of the process.
        File dir = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"), "freebook");
        return dir.getAbsolutePath();
    }
}
