/*
 * SQLite store of bookmarks behind one lazily created instance. A bookmark is keyed by book,
 * volume, chapter and paragraph text. insert deletes any row with the same key first, so each key
 * holds at most one row with the latest time. Reads use find, a synchronous list ordered newest
 * first, or an async list built on its own thread and delivered on the main thread. Paragraph and
 * element are stored as TEXT and read back as ints.
 */
package com.obsalio.bookreader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.ixneren.reader.ui.util.GlobalApp;
import com.obsalio.bookreader.bean.ReaderRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签表: 一个书签 = 书籍、卷、章节、段落 (起始段落序号标识一页) 与摘要.
 */
public class BookmarkDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "reader_bookmark.db";
    private static final String TABLE = "bookmark";
    /**
     * All four key parts are compared as text, so paragraph "3" and "03" are different bookmarks.
     */
    private static final String WHERE_MARK = "book_id=? AND volume_id=? AND chapter_id=? AND paragraph=?";

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile BookmarkDao sInstance;

    /**
     * 异步查询书签列表的回调, 在主线程回调
     */
    public abstract static class RecordQueryCallback {
        protected abstract void onResult(List<ReaderRecordInfo> list);
    }

    private BookmarkDao(Context context) {
        // Schema version 1; onUpgrade does nothing, so the table layout is only set up in
        // onCreate.
        super(context, DB_NAME, null, 1);
    }

    public static BookmarkDao getInstance() {
        if (sInstance == null) {
            synchronized (BookmarkDao.class) {
                if (sInstance == null) {
                    // Built from GlobalApp's context on the first call; later calls return the
                    // same instance.
                    sInstance = new BookmarkDao(GlobalApp.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT, volume_id TEXT, "
                + "chapter_id TEXT, chapter_name TEXT, content TEXT, paragraph TEXT, element TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Android query binding rejects null arguments, and storing "" for null keeps stored values
     * equal to the "" used in lookups.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }

    public void insert(String bookId, String volumeId, String chapterId, String chapterName, String content,
                       String paragraphIndex, String elementIndex) {
        // Removing the same key first leaves one row per key, e.g. saving paragraph 12 twice
        // leaves only the newer row.
        delete(bookId, volumeId, chapterId, paragraphIndex);
        ContentValues values = new ContentValues();
        values.put("book_id", nn(bookId));
        values.put("volume_id", nn(volumeId));
        values.put("chapter_id", nn(chapterId));
        values.put("chapter_name", nn(chapterName));
        values.put("content", nn(content));
        values.put("paragraph", nn(paragraphIndex));
        values.put("element", nn(elementIndex));
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void addBookmark(String bookId, String volumeId, String chapterId, String chapterName, String content,
                            String paragraphIndex, String elementIndex) {
        // Alias of insert.
        insert(bookId, volumeId, chapterId, chapterName, content, paragraphIndex, elementIndex);
    }

    public void delete(String bookId, String volumeId, String chapterId, String paragraphIndex) {
        getWritableDatabase().delete(TABLE, WHERE_MARK,
                new String[]{nn(bookId), nn(volumeId), nn(chapterId), nn(paragraphIndex)});
    }

    public void deleteBookmark(String bookId, String volumeId, String chapterId, String paragraphIndex) {
        // deleteBookmark and deleteMark are aliases of delete.
        delete(bookId, volumeId, chapterId, paragraphIndex);
    }

    public void deleteMark(String bookId, String volumeId, String chapterId, String paragraphIndex) {
        delete(bookId, volumeId, chapterId, paragraphIndex);
    }

    public ReaderRecordInfo find(String bookId, String volumeId, String chapterId, String paragraphIndex) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, WHERE_MARK,
                new String[]{nn(bookId), nn(volumeId), nn(chapterId), nn(paragraphIndex)}, null, null, null);
        try {
            // Only the first matching row is read; insert keeps at most one row per key.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public ReaderRecordInfo findBookmark(String bookId, String volumeId, String chapterId, String paragraphIndex) {
        return find(bookId, volumeId, chapterId, paragraphIndex);
    }

    /**
     * 一本书的书签, 新的在前
     */
    public List<ReaderRecordInfo> query(String bookId) {
        List<ReaderRecordInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "book_id=?", new String[]{nn(bookId)},
                null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void query(final String bookId, final RecordQueryCallback callback) {
        // Bound to the main looper whatever thread calls, so the result is always delivered on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The synchronous query runs on the worker thread; if it throws, the thread ends
                // and the callback is never called.
                final List<ReaderRecordInfo> list = query(bookId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(list);
                        }
                    }
                });
            }
        }, "bookmark-query").start();
    }

    private static ReaderRecordInfo read(Cursor cursor) {
        ReaderRecordInfo info = new ReaderRecordInfo();
        // Columns are looked up by name, so the order of the table's columns does not matter.
        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setBookId(cursor.getString(cursor.getColumnIndex("book_id")));
        info.setVolumeId(cursor.getString(cursor.getColumnIndex("volume_id")));
        info.setChapterId(cursor.getString(cursor.getColumnIndex("chapter_id")));
        info.setChapterName(cursor.getString(cursor.getColumnIndex("chapter_name")));
        info.setContent(cursor.getString(cursor.getColumnIndex("content")));
        info.setParagraphIndex(parseInt(cursor.getString(cursor.getColumnIndex("paragraph"))));
        info.setElementIndex(parseInt(cursor.getString(cursor.getColumnIndex("element"))));
        info.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        return info;
    }

    /**
     * Null or non-numeric text, such as the "" stored for a null index, yields 0.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
