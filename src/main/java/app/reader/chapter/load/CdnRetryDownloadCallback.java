/*
 * Routes the backup CDN download result: every result is reported, then bytes (state 1) or text
 * are saved. An error sends the load to the content task.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.net.EventTracker;

class CdnRetryDownloadCallback implements EventTracker.FetchCallback {

    final CdnRetryTask task;

    CdnRetryDownloadCallback(CdnRetryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state, String text, byte[] bytes) {
        // Unlike the primary callback, this reports text results as well as byte results.
        task.report(task.bookId, task.chapterId);
        ChapterManager.getInstance().log(task.chapterId, "end_download");
        if (state == 1) {
            task.saveBytes(bytes);
        } else {
            task.saveText(text);
        }
    }

    @Override
    public void onError(String code) {
        task.contentTask.load(task.bookId, task.chapterId);
    }

}
