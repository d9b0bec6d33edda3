/*
 * Creates each required app directory listed in GlobalConstants when it is missing, and reports
 * whether all of them now exist.
 */
package com.ixneren.reader.ui.util;

import com.common.libraries.log.AppLogger;
import com.ixneren.readerapi.common.GlobalConstants;

import java.io.File;

/**
 * 启动时检查应用自己的存储目录（数据、书籍、缓存、图片、插件），缺少的建出来
 */
public class ResourceChecker {

    private static final ResourceChecker INSTANCE = new ResourceChecker();

    private ResourceChecker() {
    }

    public static ResourceChecker getInstance() {
        return INSTANCE;
    }

    public boolean check() {
        boolean ok = true;
        String[] dirs = {GlobalConstants.DATA_DIR, GlobalConstants.BOOK_DIR, GlobalConstants.CACHE_DIR,
                GlobalConstants.IMAGE_ROOT_PATH, GlobalConstants.PLUGIN_DOWNLOAD_PATH, GlobalConstants.READ_TASK_PATH};
        // Keeps going after a failure so every directory gets its attempt.
        for (String dir : dirs) {
            File f = new File(dir);
            // Existing directories are skipped. If mkdirs fails, including when a plain file sits
            // at that path, the error is logged and the result becomes false.
            if (!f.isDirectory() && !f.mkdirs()) {
                AppLogger.error("ResourceChecker", "cannot create " + dir);
                ok = false;
            }
        }
        return ok;
    }
}
