/*
 * Static helper only; deleteFile returns whatever FileChecksumValidator.deletePath reports for the
 * path.
 */
package com.cysanor.freebook.common.utils;

import com.ixneren.dbservice.common.FileChecksumValidator;

/**
 * 常用文件操作
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        return FileChecksumValidator.deletePath(path);
    }
}
