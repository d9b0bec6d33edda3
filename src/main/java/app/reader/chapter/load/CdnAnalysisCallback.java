/*
 * Handles the outcome of analysing a chapter saved by the primary CDN download: success logs it
 * and reports the chapter to the listener, while failure logs it and restarts the download through
 * the task's retry task.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.data.ChapterStore;

class CdnAnalysisCallback implements ChapterStore.AnalysisCallback {

    final CdnChapterTask task;
    final BookChapter chapter;

    CdnAnalysisCallback(CdnChapterTask task, BookChapter chapter) {
        this.task = task;
        this.chapter = chapter;
    }

    @Override
    public void onAnalysis(BookChapter chapter, String chapterIndex) {
        ChapterManager.getInstance().log(task.chapterId, "end_iks_analysis");
        if (task.callback != null) {
            // Passes on the chapter captured at construction rather than the one the analyser
            // supplies.
            task.callback.onLoaded(this.chapter);
        }
    }

    @Override
    public void onAnalysisError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_iks_analysis");
        task.retryTask.setChapter(task.chapter);
        task.retryTask.load(task.bookId, task.chapterId);
    }

}
