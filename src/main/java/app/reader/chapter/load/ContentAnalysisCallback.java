/*
 * Ends the content-download path: a successful analysis reports the chapter to the listener, and a
 * failed one fails the load, since nothing follows the content task.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.data.ChapterStore;

class ContentAnalysisCallback implements ChapterStore.AnalysisCallback {

    final ContentChapterTask task;
    final BookChapter chapter;

    ContentAnalysisCallback(ContentChapterTask task, BookChapter chapter) {
        this.task = task;
        this.chapter = chapter;
    }

    @Override
    public void onAnalysis(BookChapter chapter, String chapterIndex) {
        ChapterManager.getInstance().log(task.chapterId, "end_iks_analysis");
        if (task.callback != null) {
            // Passes on the chapter given at construction, not the analyser's result.
            task.callback.onLoaded(this.chapter);
        }
    }

    @Override
    public void onAnalysisError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_iks_analysis");
        if (task.callback != null) {
            task.callback.onFailed(0, chapter.getChapterId(), "章节内容解析失败");
        }
    }

}
