/*
 * Forwards page-controller events to the reader activity it holds, until release drops that
 * reference. Each call reads the field once into a local variable and does nothing when the
 * activity is gone or finishing, so late events after the screen closes are harmless.
 */
package com.obsalio.bookreader.activity;

import com.obsalio.bookreader.bean.BookChapter;

import app.reader.core.page.control.callback.PageCallback;

/**
 * 页面控制器对阅读页的请求: 翻进新的一章时通知阅读页并预先缓存它的前后章, 需要某章时缓存它.
 */
class ReaderPageCallback implements PageCallback {

    private ReaderActivity activity;

    ReaderPageCallback(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChapterChanged(BookChapter chapter) {
        // Reading the field once keeps the same activity for the whole call even if release runs
        // in between.
        ReaderActivity current = activity;
        if (current == null || current.isFinishing() || chapter == null) {
            return;
        }
        current.trunChapterLisener(chapter.getChapterId());
        // Direction 1 caches the next chapter and 2 the previous one, the same codes that
        // requestChapter passes through.
        if (chapter.getNextChapter() != null) {
            current.cacheChapter(chapter.getNextChapter().getChapterId(), 1);
        }
        if (chapter.getPreChapter() != null) {
            current.cacheChapter(chapter.getPreChapter().getChapterId(), 2);
        }
    }

    @Override
    public void requestChapter(String chapterId, int direction) {
        ReaderActivity current = activity;
        if (current != null && !current.isFinishing()) {
            current.cacheChapter(chapterId, direction);
        }
    }

    @Override
    public void release() {
        // After this, every callback returns without touching the activity.
        activity = null;
    }
}
