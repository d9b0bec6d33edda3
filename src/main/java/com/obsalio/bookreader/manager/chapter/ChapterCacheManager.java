/*
 * Fetches online chapters through ChapterLoadTask, lays each one out at the reading view's size
 * through ChapterManager, and reports back to ReaderView2 on the main thread. start() answers at
 * once when a chapter is already laid out, and it uses the loading set so that an id already in
 * flight is not requested twice. After release() the view reference is gone, so late results are
 * dropped and queued callbacks are removed.
 */
package com.obsalio.bookreader.manager.chapter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.utils.ChapterCallbacks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.reader.chapter.load.ChapterLoadTask;
import app.reader.core.data.ChapterStore;

/**
 * 在线书的章节缓存: 用 ChapterLoadTask 取章节 (本地, cdn, 备用 cdn 或内容接口), 按阅读视图的大小排版,
 * 然后在主线程告诉阅读页 (chapterCacheSucceed / chapterAlreadySucceed / chapterCacheError).
 */
public class ChapterCacheManager {

    private final String bookId;
    /**
     * Not final, because release() sets it to null; every callback checks it before use.
     */
    private ReaderView2 view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized because ids are added on the caller's thread, while the load callbacks that
     * remove them may run on another thread.
     */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    public ChapterCacheManager(ReaderView2 view, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            throw new IllegalArgumentException("书籍不存在");
        }
        this.view = view;
        this.bookId = bookId;
    }

    /**
     * 打开 (跳到) 一章; chapterId 为空时打开第一章
     */
    public void loadChapter(String chapterId) {
        start(chapterId, true);
    }

    /**
     * 预先缓存一章 (前后章)
     */
    public void cacheChapter(String chapterId) {
        start(chapterId, false);
    }

    private void start(final String chapterId, boolean open) {
        if (view == null) {
            return;
        }
        // When the chapter is already laid out, the fetch is skipped but the result is still
        // posted as chapterAlreadySucceed. That way the view always hears back asynchronously on
        // the main thread.
        if (!TextUtils.isEmpty(chapterId) && ChapterManager.getInstance().hasChapter(chapterId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.chapterAlreadySucceed(chapterId);
                    }
                }
            });
            return;
        }
        // A null id becomes the empty key. That key is what the task receives for the first
        // chapter, and it is deduplicated like any other id.
        String key = chapterId == null ? "" : chapterId;
        // add returns false while the key is already loading; the duplicate request is then
        // dropped with no callback of its own.
        if (!loading.add(key)) {
            return;
        }
        new ChapterLoadTask(new LoadListener(key)).load(bookId, key);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private int[] pageSize() {
        int[] wh = null;
        // the reading view may not be laid out yet when the first chapter arrives: wait for it
        // (off the main thread, at most 2 s), else lay the chapter out for the screen size
        boolean background = Looper.myLooper() != Looper.getMainLooper();
        // Example: on a worker thread with a view of 0x0, the loop re-reads the size every 20 ms
        // until about 2000 ms have passed. On the main thread it reads once and breaks without
        // sleeping. An exception from the view counts as no size yet.
        long end = System.currentTimeMillis() + 2000;
        while (true) {
            try {
                wh = view != null ? view.getBookReaderViewWh() : null;
            } catch (RuntimeException e) {
                wh = null;
            }
            boolean valid = wh != null && wh.length >= 2 && wh[0] > 0 && wh[1] > 0;
            if (valid || !background || view == null || System.currentTimeMillis() > end) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Any size that is still missing or not positive is replaced by the full display size in
        // pixels.
        if (wh == null || wh.length < 2 || wh[0] <= 0 || wh[1] <= 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            wh = new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        return wh;
    }

    public void release() {
        // Clearing loading lets the same ids be requested again later. Removing the queued
        // messages drops any pending success or error callbacks.
        view = null;
        loading.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private class LoadListener implements ChapterCallbacks.ChapterListener {
        private final String requestId;

        LoadListener(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onLoaded(final BookChapter chapter) {
            // The key is removed before the null checks, so even a dropped result frees it for a
            // later request.
            loading.remove(requestId);
            if (view == null || chapter == null) {
                return;
            }
            // Prefers the text saved in the chapter store; the chapter's own content is used only
            // when the store has none.
            String text = ChapterStore.readText(chapter.getBookId(), chapter.getChapterId());
            if (text == null) {
                text = chapter.getContent();
            }
            // When called off the main thread, pageSize may block this callback thread for up to
            // about 2 seconds.
            int[] wh = pageSize();
            ChapterManager.getInstance().putChapter(chapter.getChapterId(), chapter.getChapterName(), text, wh[0], wh[1]);
            post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        // Ready listeners and the view run in the same main-thread message,
                        // listeners first. After release() the view check turns the whole message
                        // into a no-op.
                        ChapterManager.getInstance().notifyChapterReady(chapter.getChapterId());
                        view.chapterCacheSucceed(chapter);
                    }
                }
            });
        }

        @Override
        public void onFailed(int code, final String chapterId, String msg) {
            loading.remove(requestId);
            post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        // When the failure carries no id, this falls back to the requested key, so
                        // the view can match the error to what it asked for; for a first-chapter
                        // request that key is empty.
                        view.chapterCacheError(TextUtils.isEmpty(chapterId) ? requestId : chapterId);
                    }
                }
            });
        }
    }
}
