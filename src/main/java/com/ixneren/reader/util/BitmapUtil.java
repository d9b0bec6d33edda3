/*
 * Rebuilds a shelf group's cover string from its books and saves the whole group row.
 */
package com.ixneren.reader.util;

import android.text.TextUtils;

import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import java.util.List;

/**
 * 书架分组封面：由组内最近阅读的至多 4 本书的封面地址组成（逗号分隔），保存到分组表
 */
public class BitmapUtil {

    public static final int GROUP_COVER_COUNT = 4;

    private BitmapUtil() {
    }

    /**
     * Takes the first four books in list order that have a non-empty image URL and skips the rest;
     * e.g. images "a", empty, "b" give "a,b".
     */
    public static void refreshGroupCover(ShelfBookGroup group) {
        if (group == null) {
            return;
        }
        List<ShelfBook> books = group.getDataBaseBooks();
        StringBuilder cover = new StringBuilder();
        int n = 0;
        if (books != null) {
            for (ShelfBook book : books) {
                if (n >= GROUP_COVER_COUNT) {
                    break;
                }
                if (book != null && !TextUtils.isEmpty(book.getBookImg())) {
                    if (n > 0) {
                        cover.append(',');
                    }
                    cover.append(book.getBookImg());
                    n++;
                }
            }
        }
        // A group with no books or no images gets an empty cover string, and it is still saved.
        group.setGroupCover(cover.toString());
        BookshelfDatabase.getShelfBookGroupDao().insertOrReplace(group);
    }
}
