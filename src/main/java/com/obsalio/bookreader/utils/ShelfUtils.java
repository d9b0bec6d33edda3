/*
 * Removes a book from the shelf when the user leaves the reader without keeping it.
 */
package com.obsalio.bookreader.utils;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.entity.ShelfBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页对书架的操作
 */
public class ShelfUtils {

    private ShelfUtils() {
    }

    /**
     * 退出阅读页不加入书架: 书架上有这本书时移除 (不删除缓存的章节)
     */
    public static void removeFromShelf(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // Does nothing when the book is not on the shelf; deleteBooks takes a list, so the single
        // book is wrapped in one.
        ShelfBook book = ShelfManager.getInstance().getShelfBook(bookId);
        if (book != null) {
            List<ShelfBook> books = new ArrayList<>();
            books.add(book);
            ShelfManager.getInstance().deleteBooks(books, false);
        }
    }
}
