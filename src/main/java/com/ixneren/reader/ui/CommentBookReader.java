/*
 * Static helper for a comment page's read button. Coming from the reader, it just finishes the
 * page. Otherwise it builds a ShelfBook from the given fields and opens it with book_comment_list
 * as the source.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.manager.external.ExternalManager;

/**
 * 书评页的"立即阅读/继续阅读": 从阅读器来的回到阅读器, 否则打开这本书
 */
final class CommentBookReader {

    private CommentBookReader() {
    }

    static void read(Activity activity, boolean fromReader, String bookId, String bookName, String author, String cover) {
        if (fromReader) {
            activity.finish();
            return;
        }
        // Without a book id nothing opens and no message is shown.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        ShelfBook book = new ShelfBook();
        book.setBookId(bookId);
        book.setBookName(bookName);
        book.setAuthorName(author);
        book.setBookImgUrl(cover);
        ExternalManager.getInstance().openBook(activity, book, "book_comment_list");
    }
}
