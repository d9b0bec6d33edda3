/*
 * Checks the chapter info from the fetcher before any content is loaded. The store turns the
 * result text into a chapter. A chapter from another book fails the load. Without inline content,
 * its ID must match the requested one, unless none was requested; then the task adopts the
 * returned ID. A null chapter, or a fetch error with a known chapter ID, falls back to
 * loadChapter.
 */
package app.reader.chapter.load;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.net.EventTracker;

class ChapterInfoCallback implements EventTracker.FetchCallback {

    final ChapterLoadTask task;

    ChapterInfoCallback(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state, String text, byte[] bytes) {
        ChapterManager.getInstance().log(task.chapterId, "end_get_info");
        BookChapter chapter = task.analyzer.getChapter(task.bookId, text);
        if (chapter != null) {
            if (!chapter.getBookId().equals(task.bookId)) {
                ChapterManager.getInstance().log(task.chapterId, "error_get_info");
                if (task.callback != null) {
                    task.callback.onFailed(0, task.chapterId, "书籍不匹配");
                }
                return;
            }
            // When inline content is present, the requested ID wins and is written onto the
            // chapter, so the later local check and save use it.
            if (!TextUtils.isEmpty(chapter.getContent())) {
                if (!chapter.getChapterId().equals(task.chapterId)) {
                    chapter.setChapterId(task.chapterId);
                }
            } else {
                if (!TextUtils.isEmpty(task.chapterId) && !chapter.getChapterId().equals(task.chapterId)) {
                    ChapterManager.getInstance().log(task.chapterId, "error_get_info");
                    if (task.callback != null) {
                        task.callback.onFailed(0, task.chapterId, "章节不匹配");
                    }
                    return;
                }
                task.chapterId = chapter.getChapterId();
            }
            task.fetchChapter(chapter);
        } else {
            task.loadChapter(task.bookId, task.chapterId);
        }
    }

    @Override
    public void onError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_get_info");
        // An empty chapter ID leaves nothing to fall back to, so the load fails.
        if (TextUtils.isEmpty(task.chapterId)) {
            if (task.callback != null) {
                task.callback.onFailed(0, task.chapterId, "章节信息获取失败");
            }
        } else {
            task.loadChapter(task.bookId, task.chapterId);
        }
    }

}
