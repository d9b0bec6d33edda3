/*
 * Stores one int per book in the private "read_position" SharedPreferences file, keyed by book id;
 * reads return null rather than 0 when nothing was saved, and writes go through apply, so they are
 * asynchronous.
 */
package com.ixneren.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 每本书记一个列表位置（如完结页评分列表看到的位置）
 */
public class ReadPositionStore {

    private static final String PREFS_NAME = "read_position";

    private ReadPositionStore() {
    }

    private static SharedPreferences prefs() {
        return GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有记录时为 null
     */
    public static Integer getPosition(String bookId) {
        SharedPreferences sp = prefs();
        // contains is checked first so that a saved 0 can be told apart from no entry.
        return bookId != null && sp.contains(bookId) ? Integer.valueOf(sp.getInt(bookId, 0)) : null;
    }

    public static void savePosition(String bookId, int position) {
        if (bookId != null) {
            prefs().edit().putInt(bookId, position).apply();
        }
    }
}
