/*
 * Returns whether a book id passes the shelf status check by looking it up through ShelfManager;
 * an empty id fails, and a book that is not on the shelf passes.
 */
package com.ixneren.reader.util.state;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.entity.ShelfBook;

/**
 * 书籍状态检查
 */
public class StateChecker {

    private StateChecker() {
    }

    /**
     * false when the book is on the shelf marked as taken down (offStatus 1); true otherwise.
     */
    public static boolean check(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        ShelfBook book = ShelfManager.getInstance().getShelfBook(bookId);
        return book == null || book.getOffStatus() != 1;
    }
}
