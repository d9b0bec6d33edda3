/*
 * Reads and writes local files by path. The writers first create missing parent folders through
 * ensureParent, then open a stream and always close it in a finally block through the quiet close
 * helper. Failures become a null or false result rather than an exception. GIF detection and
 * recursive folder deletion are passed on to FileChecksumValidator.
 */
package com.ixneren.readerapi.utils;

import android.graphics.Movie;

import com.ixneren.dbservice.common.FileChecksumValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按路径读写本地文件
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * mkdirs is best effort and its result is ignored: if the folder can't be made, the
     * FileOutputStream that follows throws IOException, and the caller's catch turns that into a
     * failed result.
     */
    private static void ensureParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 写文本: mode 为 0 时新建(覆盖), 否则追加到文件末尾. 失败时返回 null
     */
    public static File writeFile(String path, String content, int mode) {
        File file = new File(path);
        ensureParent(file);
        OutputStream out = null;
        try {
            // A second argument of true opens in append mode, so any nonzero mode appends (1, -1
            // and 2 all do) and only 0 truncates. Text is always encoded as UTF-8.
            out = new FileOutputStream(file, mode != 0);
            out.write(content.getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * Always overwrites. Returns true only when the whole array was written without an
     * IOException.
     */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        ensureParent(file);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 改名, 目标已存在时先删除
     */
    public static boolean renameFile(String from, String to) {
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(to);
        ensureParent(dest);
        // The existing target is removed first because File.renameTo is platform-dependent and may
        // refuse to replace a file. A missing source returns false before anything is touched.
        if (dest.exists()) {
            dest.delete();
        }
        return src.renameTo(dest);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 本地图片文件已存在且非空
     */
    public static boolean isCached(String path) {
        // File.length() returns 0 for a file that does not exist, so this one check rejects both
        // missing and empty files.
        return path != null && new File(path).length() > 0;
    }

    public static boolean isGif(String path) {
        return FileChecksumValidator.isGif(path);
    }

    /**
     * A missing file throws FileNotFoundException, which is an IOException, so it yields null.
     * Movie.decodeStream can also return null for data it cannot decode, so callers must check for
     * null either way.
     */
    public static Movie loadMovie(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return Movie.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteDirectory(String path) {
        return FileChecksumValidator.deleteDirectory(path);
    }

    /**
     * Errors on close are swallowed so they never replace the result already chosen in the try
     * block.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
