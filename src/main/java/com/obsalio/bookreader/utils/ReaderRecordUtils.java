/*
 * Keeps one reading record per book as Gson JSON in a private SharedPreferences file, keyed by the
 * book id. getReaderRecord parses it, load delivers it on the caller's thread or from a background
 * thread back on the main thread, and save stamps and writes it. Shelf-add positions live in the
 * same file under a prefixed key, so they never overwrite the reading record.
 */
package com.obsalio.bookreader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixneren.reader.ui.util.GlobalApp;
import com.obsalio.bookreader.bean.ReaderRecordInfo;

/**
 * 阅读记录: 每本书最后读到的章节与位置, 关闭阅读页时保存, 打开时恢复.
 */
public class ReaderRecordUtils {

    private static final String PREFS = "reader_record";
    /**
     * Prefixed keys keep shelf-add entries apart from the plain bookId keys used by save and
     * getReaderRecord.
     */
    private static final String SHELF_ADD_PREFIX = "shelf_add_";
    private static final Gson GSON = new Gson();

    public interface RecordCallback {
        /**
         * @param recordInfo 没有记录时为 null
         */
        void onRecordLoaded(ReaderRecordInfo recordInfo);
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for an empty id, a missing entry, or JSON that cannot be parsed.
     */
    public static ReaderRecordInfo getReaderRecord(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        String json = prefs().getString(bookId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, ReaderRecordInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 读取阅读记录
     *
     * @param async true 时在后台线程读, 回调回到主线程
     */
    public static void load(boolean async, final String bookId, final RecordCallback callback) {
        // With no callback nothing is read at all.
        if (callback == null) {
            return;
        }
        if (!async) {
            // The synchronous path reads the preferences on the caller's thread, which may be the
            // main thread.
            callback.onRecordLoaded(getReaderRecord(bookId));
            return;
        }
        // The handler is created on the caller's thread but bound to the main looper, so the
        // result always comes back on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each async call starts a new thread named "reader-record".
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReaderRecordInfo info = getReaderRecord(bookId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecordLoaded(info);
                    }
                });
            }
        }, "reader-record").start();
    }

    /**
     * 保存阅读记录; info 为 null 时不改动已有记录
     */
    public static void save(String bookId, ReaderRecordInfo info) {
        // An empty chapterId also leaves the stored record unchanged, so a record without a
        // chapter is never written.
        if (TextUtils.isEmpty(bookId) || info == null || TextUtils.isEmpty(info.getChapterId())) {
            return;
        }
        // These setters modify the caller's object, so the passed info carries the book id and
        // save time afterwards.
        info.setBookId(bookId);
        info.setTime(System.currentTimeMillis());
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs().edit().putString(bookId, GSON.toJson(info)).apply();
    }

    /**
     * 从阅读页的"加入书架"弹窗加入书架时的位置
     */
    public static void recordShelfAdd(String bookId, String volumeId, String chapterId, int offset) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        ReaderRecordInfo info = new ReaderRecordInfo();
        info.setBookId(bookId);
        info.setVolumeId(volumeId);
        info.setChapterId(chapterId);
        // The offset is stored in the element index field, the same field a reading position uses.
        info.setElementIndex(offset);
        info.setTime(System.currentTimeMillis());
        // Each call replaces the previous shelf-add entry for this book.
        prefs().edit().putString(SHELF_ADD_PREFIX + bookId, GSON.toJson(info)).apply();
    }
}
