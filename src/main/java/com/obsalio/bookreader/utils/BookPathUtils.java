/*
 * Maps book and chapter ids to cached chapter files under one root directory, which defaults to a
 * "books" folder in the app's files dir. Every path method goes through getBookPath, which creates
 * the book's directory, and ids are passed through safeName first so they are valid file names.
 */
package com.obsalio.bookreader.utils;

import android.content.Context;

import com.ixneren.reader.ui.util.GlobalApp;

import java.io.File;

/**
 * 章节缓存文件的位置: &lt;files&gt;/books/&lt;bookId&gt;/&lt;chapterId&gt;.txt (文本) 或 .FBZ (下载的字节)
 */
public class BookPathUtils {

    public static final String TEXT_SUFFIX = ".txt";
    public static final String BYTES_SUFFIX = ".FBZ";

    /**
     * Shared by all static methods and guarded by the class lock in getRoot and setRoot.
     */
    private static File sRoot;

    /**
     * Built lazily from the global application context on first use; it is not created on disk
     * here.
     */
    public static synchronized File getRoot() {
        if (sRoot == null) {
            Context context = GlobalApp.getContext();
            sRoot = new File(context.getFilesDir(), "books");
        }
        return sRoot;
    }

    /**
     * 测试或换存储位置时使用
     */
    public static synchronized void setRoot(File root) {
        // Passing null makes the next getRoot call rebuild the default root.
        sRoot = root;
    }

    /**
     * 一本书的章节目录
     */
    public static String getBookPath(String bookId) {
        // Creates the directory as a side effect, so even a lookup-only caller leaves an empty
        // book folder behind.
        File dir = new File(getRoot(), safeName(bookId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String textPath(String bookId, String chapterId) {
        return new File(getBookPath(bookId), safeName(chapterId) + TEXT_SUFFIX).getAbsolutePath();
    }

    public static String bytesPath(String bookId, String chapterId) {
        return new File(getBookPath(bookId), safeName(chapterId) + BYTES_SUFFIX).getAbsolutePath();
    }

    /**
     * Null or empty names become "_" so a path segment is never empty.
     */
    private static String safeName(String name) {
        if (name == null || name.isEmpty()) {
            return "_";
        }
        // Each of \ / : * ? " < > | becomes an underscore; "a/b:c" turns into "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
