/*
 * Singleton helper that writes a string to a file as UTF-8, creating any missing parent
 * directories first.
 */
package com.cysanor.freebook.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文本文件的写入
 */
public final class FileTotalUtils {

    private static final FileTotalUtils INSTANCE = new FileTotalUtils();

    private FileTotalUtils() {
    }

    public static FileTotalUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 以 UTF-8 写入, append 为 true 时追加. 成功返回 true
     */
    public boolean writeFile(File file, String content, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directories cannot be made, opening the stream below throws and the method
            // returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // Errors on close are ignored, so true only means write() finished without an
                    // exception.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
