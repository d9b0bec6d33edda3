package com.ixneren.readerapi.utils;

import com.ixneren.readerapi.common.GlobalConstants;

import java.io.File;

/**
 * 建立应用用到的本地目录
 */
public final class CacheDirUtil {

    private CacheDirUtil() {
    }

    public static void prepare() {
        String[] dirs = {GlobalConstants.DATA_DIR, GlobalConstants.BOOK_DIR, GlobalConstants.CACHE_DIR,
                GlobalConstants.IMAGE_ROOT_PATH, GlobalConstants.READ_TASK_PATH, GlobalConstants.APK_DOWNLOAD_DIR,
                GlobalConstants.AD_DOWNLOAD_DIR, GlobalConstants.PLUGIN_DOWNLOAD_PATH};
        for (String dir : dirs) {
            File f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }
}
