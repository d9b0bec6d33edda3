/*
 * Decides what follows the analysis of a chapter that ChapterLoadTask found already stored on the
 * device. The refresh flag marks a check against fresh server info. With refresh on, a version
 * mismatch or an analysis error sends the chapter down the download routes. Without it, success is
 * passed on and an error fails the load.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.data.ChapterStore;

class ChapterAnalysisCallback implements ChapterStore.AnalysisCallback {

    final ChapterLoadTask task;
    final boolean refresh;
    final BookChapter chapter;

    ChapterAnalysisCallback(ChapterLoadTask task, boolean refresh, BookChapter chapter) {
        this.task = task;
        this.refresh = refresh;
        this.chapter = chapter;
    }

    @Override
    public void onAnalysis(BookChapter chapter, String chapterIndex) {
        ChapterManager.getInstance().log(task.chapterId, "end_iks_analysis");
        if (!refresh) {
            if (task.callback != null) {
                task.callback.onLoaded(chapter);
            }
        } else if (this.chapter.getVersion() == chapter.getVersion()) {
            if (task.callback != null) {
                task.callback.onLoaded(this.chapter);
            }
        } else {
            // the local copy is outdated, load the current version
            task.report(this.chapter.getBookId(), this.chapter.getChapterId());
            task.routeChapter(this.chapter);
        }
    }

    @Override
    public void onAnalysisError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_iks_analysis");
        if (refresh) {
            task.routeChapter(chapter);
        } else if (task.callback != null) {
            task.callback.onFailed(0, chapter.getChapterId(), "解析文件出错");
        }
    }

}
