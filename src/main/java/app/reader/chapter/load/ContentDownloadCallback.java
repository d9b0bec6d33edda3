/*
 * Relays the content download to ContentChapterTask: a result passes the returned text in the
 * chapter-ID position of loadLocalChapter, and an error fails the load with an empty message.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

import app.reader.core.net.EventTracker;

class ContentDownloadCallback implements EventTracker.FetchCallback {

    final ContentChapterTask task;

    ContentDownloadCallback(ContentChapterTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state, String text, byte[] bytes) {
        ChapterManager.getInstance().log(task.chapterId, "end_download");
        task.loadLocalChapter(task.bookId, text);
    }

    @Override
    public void onError(String code) {
        ChapterManager.getInstance().log(task.chapterId, "error_download");
        if (task.callback != null) {
            task.callback.onFailed(0, task.chapterId, "");
        }
    }

}
