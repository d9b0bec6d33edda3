/*
 * Runs a whole-book download in three steps. checkDownload asks the server whether the book may be
 * downloaded; DownloadStatusCallback calls startDownload when it may; startDownload puts the book
 * on the shelf and opens DownloadBookDialog, which starts and follows the download. download
 * passes the book id and the application context to ChapterDownloadManager.
 */
package com.ixneren.reader.book;

import android.app.Activity;
import android.text.TextUtils;

import com.cysanor.base.okutil.HttpUtil;
import com.ixneren.reader.ui.LoadingView;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.content.ChapterDownloadManager;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;

/**
 * 整本书下载: 先向服务端确认可下载 (DownloadStatusCallback), 再加入书架并弹出下载进度框,
 * 章节由 ChapterDownloadManager 在后台下载, 进度经 MessageCenter 516/517/521 告知 DownloadBookDialog.
 */
public final class BookDownloader {
    // DynamicUrlManager id "87"
    private static final String DOWNLOAD_BOOK_PATH = "/cx/itf/downLoadBook";

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private BookDownloader() {
    }

    /**
     * 询问服务端这本书能否下载; 可以时由 DownloadStatusCallback 调 startDownload
     */
    public static void checkDownload(Activity activity, ShelfBook book) {
        // A book without an id is dropped before any loading indicator appears, so no spinner is
        // left showing.
        if (activity == null || book == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        // The loading indicator appears only for activities that implement LoadingView. The
        // callback gets the activity and book so it can carry on.
        if (activity instanceof LoadingView) {
            ((LoadingView) activity).showLoading();
        }
        // The request carries no tag, so the presenters' tag-based cancellation does not stop it.
        HttpUtil.<String>get(UrlManager.getMainHttpsUrl() + DOWNLOAD_BOOK_PATH)
                .params("bookId", book.getBookId())
                .execute(new DownloadStatusCallback(activity, book));
    }

    /**
     * 不在书架上的书先加入书架, 然后弹出下载进度框 (进度框开始下载)
     */
    public static void startDownload(Activity activity, ShelfBook book) {
        if (activity == null || activity.isFinishing() || book == null || TextUtils.isEmpty(book.getBookId())) {
            return;
        }
        ShelfManager shelfManager = ShelfManager.getInstance();
        // Only a book not yet on the shelf gets lastReadTime set to now before it is added; a book
        // already there is not added again.
        if (!shelfManager.isBookInShelf(book.getBookId())) {
            book.setLastReadTime(System.currentTimeMillis());
            shelfManager.addBook(book);
        }
        DownloadBookDialog.newInstance(book).show(activity);
    }

    /**
     * 后台下载这本书的全部未缓存章节
     */
    public static void download(ShelfBook book) {
        if (book != null && !TextUtils.isEmpty(book.getBookId())) {
            // Passes the application context, not an activity, so nothing short-lived is handed to
            // the chapter download.
            ChapterDownloadManager.start(GlobalApp.getInstance(), book.getBookId());
        }
    }
}
