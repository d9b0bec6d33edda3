/*
 * Routes the primary CDN download result: state 1 means bytes arrived, which are reported and
 * saved for analysis, and any other state saves the returned text. An error hands the chapter to
 * the backup download.
 */
package app.reader.chapter.load;

import app.reader.core.net.EventTracker;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

class CdnDownloadCallback implements EventTracker.FetchCallback {

    final CdnChapterTask task;

    CdnDownloadCallback(CdnChapterTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state, String text, byte[] bytes) {
        ChapterManager.getInstance().log(task.chapterId, "end_download");
        // Only 1 selects the bytes path; 0 or any other value is treated as text.
        if (state == 1) {
            task.report(task.bookId, task.chapterId);
            task.saveBytes(bytes);
        } else {
            task.saveText(text);
        }
    }

    @Override
    public void onError(String code) {
        // fall back to the second CDN download
        task.retryTask.setChapter(task.chapter);
        task.retryTask.load(task.bookId, task.chapterId);
    }

}
