/*
 * Turns a read request into a started reader Activity. readBook builds the Intent with
 * ExternalManager.createIntent and adds the source and ad extras. readRecentBook takes the first
 * book from the shelf DAO and passes it to readBook. isReadBookUrl only tests the prefix; nothing
 * here parses the JSON that follows it.
 */
package com.ixneren.readerapi.content;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.utils.LogUtil;
import com.obsalio.bookreader.manager.external.ExternalManager;

import java.util.List;

/**
 * 书城/广告里"去阅读"的链接: read://{"fun":"specificBook"|"recentBook"|"postComment","data":{"bookId",..}}.
 * 打开阅读页时带上来源(sourceSign)和广告位(adSpecificId)
 */
public final class BookStoreReadHelper {

    public static final String READ_BOOK_PREFIX = "read://";
    public static final String EXTRA_SOURCE_SIGN = "EXTRA_SOURCE_SIGN";
    public static final String EXTRA_AD_SPECIFIC_ID = "EXTRA_AD_SPECIFIC_ID";

    private BookStoreReadHelper() {
    }

    public static boolean isReadBookUrl(String url) {
        return url != null && url.startsWith(READ_BOOK_PREFIX);
    }

    /**
     * 打开一本书; chapterId 为空时从书的阅读记录开始, from 为打开阅读页的页面名
     */
    public static void readBook(Activity activity, ShelfBook book, String chapterId, int sourceSign, int adSpecificId, String from) {
        // A missing activity, book or book id ends the call without any message.
        if (activity == null || book == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        // An empty from is sent as "book_store" and an empty chapterId as null, so "" never
        // reaches createIntent.
        Intent intent = ExternalManager.createIntent(activity, book, TextUtils.isEmpty(from) ? "book_store" : from,
                TextUtils.isEmpty(chapterId) ? null : chapterId);
        intent.putExtra(EXTRA_SOURCE_SIGN, sourceSign);
        intent.putExtra(EXTRA_AD_SPECIFIC_ID, adSpecificId);
        activity.startActivity(intent);
    }

    /**
     * 打开书架上最近读过的书; 书架为空时不打开
     */
    public static void readRecentBook(Activity activity, int sourceSign, int adSpecificId) {
        List<ShelfBook> books = BookshelfDatabase.getShelfBookDao().getAllBooks();
        if (books == null || books.isEmpty()) {
            LogUtil.d("BookStoreReadHelper", "no book on the shelf");
            return;
        }
        // Index 0 of getAllBooks is taken as the recent book; the empty chapter id becomes null
        // inside readBook, and from is "recent_book".
        readBook(activity, books.get(0), "", sourceSign, adSpecificId, "recent_book");
    }
}
