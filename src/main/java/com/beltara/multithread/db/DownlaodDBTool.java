/*
 * Stores one SQLite row per download thread, holding its byte range and bytes done, keyed by url
 * so a download can resume. saveInfos writes a batch of rows and updateInfo moves one thread's
 * progress forward. getInfos reads a url's rows back in thread order, and delete drops them all.
 * Every public method is synchronized on the helper, so calls from several download threads run
 * one at a time against the same database.
 */
package com.beltara.multithread.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存各下载线程的区间和进度, 以便断点续传. 一个 url 一组记录; close 之后的调用会重新打开数据库
 */
public class DownlaodDBTool extends SQLiteOpenHelper {
    private static final String DB_NAME = "multi_thread_download.db";
    /**
     * Raising this number makes onUpgrade run, which drops every saved record.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_info";

    public DownlaodDBTool(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns mirror DownloadInfo's fields. The name compelete_size is spelled this way in
        // every query, so it cannot be renamed in one place alone.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
                + "start_pos INTEGER, end_pos INTEGER, compelete_size INTEGER, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: an upgrade discards all resume records and recreates the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void saveInfos(List<DownloadInfo> infos) {
        SQLiteDatabase db = getWritableDatabase();
        // The transaction makes the batch all-or-nothing. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back every row inserted so far.
        db.beginTransaction();
        try {
            // Rows are only appended, never replaced, so saving the same url twice leaves two sets
            // of thread rows, and getInfos returns both.
            for (DownloadInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put("thread_id", info.getThreadId());
                values.put("start_pos", info.getStartPos());
                values.put("end_pos", info.getEndPos());
                values.put("compelete_size", info.getCompeleteSize());
                values.put("url", info.getUrl());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return 这个 url 的各线程记录, 按线程号排序 (最后一条的 endPos 是文件末字节)
     */
    public synchronized List<DownloadInfo> getInfos(String url) {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"thread_id", "start_pos", "end_pos", "compelete_size", "url"},
                "url=?", new String[]{url}, null, null, "thread_id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Only compelete_size changes. Matching on both thread_id and url picks one thread of one
     * download, and a pair with no row updates nothing without error.
     */
    public synchronized void updateInfo(int threadId, int compeleteSize, String url) {
        ContentValues values = new ContentValues();
        values.put("compelete_size", compeleteSize);
        getWritableDatabase().update(TABLE, values, "thread_id=? AND url=?", new String[]{String.valueOf(threadId), url});
    }

    public synchronized void delete(String url) {
        getWritableDatabase().delete(TABLE, "url=?", new String[]{url});
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
