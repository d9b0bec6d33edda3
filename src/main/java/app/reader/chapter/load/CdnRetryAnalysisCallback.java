/*
 * Handles the outcome of analysing a chapter saved by the backup CDN download: success reports the
 * chapter to the listener, while failure moves on to fetching the chapter's content through the
 * content task.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.data.ChapterStore;

class CdnRetryAnalysisCallback implements ChapterStore.AnalysisCallback {

    final CdnRetryTask task;
    final BookChapter chapter;

    CdnRetryAnalysisCallback(CdnRetryTask task, BookChapter chapter) {
        this.task = task;
        this.chapter = chapter;
    }

    @Override
    public void onAnalysis(BookChapter chapter, String chapterIndex) {
        ChapterManager.getInstance().log(task.chapterId, "end_iks_analysis");
        if (task.callback != null) {
            task.callback.onLoaded(this.chapter);
        }
    }

    @Override
    public void onAnalysisError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_iks_analysis");
        // This is the last fallback: the content task fetches by book and chapter ID instead of by
        // URL.
        task.contentTask.load(task.bookId, task.chapterId);
    }

}
