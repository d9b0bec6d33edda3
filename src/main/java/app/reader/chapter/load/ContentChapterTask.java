/*
 * Final fallback for a chapter: execute asks the fetcher for content, and ContentDownloadCallback
 * passes the returned text to loadLocalChapter. That method looks the chapter up in the store and
 * checks its ID against the one this task was loaded with. It then writes the content as bytes and
 * starts analysis, whose outcome ContentAnalysisCallback reports.
 */
package app.reader.chapter.load;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.BookPathUtils;
import com.obsalio.bookreader.utils.ChapterCallbacks;

import app.reader.core.data.ChapterStore;

public class ContentChapterTask extends ChapterTask {

    private final ChapterStore analyzer;

    public ContentChapterTask(ChapterStore analyzer, ChapterCallbacks.ChapterListener callback) {
        super(callback);
        this.analyzer = analyzer;
    }

    final void loadLocalChapter(String bookId, String chapterId) {
        BookChapter chapter = analyzer.getChapter(bookId, chapterId);
        if (chapter != null) {
            // this.chapterId is the ID given to load, so a record under a different ID is rejected
            // instead of being shown as the wrong chapter.
            if (!this.chapterId.equals(chapter.getChapterId())) {
                ChapterManager.getInstance().log(this.chapterId, "error_download");
                if (callback != null) {
                    callback.onFailed(0, this.chapterId, "当前章节获取失败！");
                }
            } else {
                String bytesPath = BookPathUtils.bytesPath(chapter.getBookId(), chapter.getChapterId());
                // getBytes with no charset encodes with the platform default charset.
                analyzer.save(chapter, bytesPath, chapter.getContent().getBytes(), null);
                analyze(chapter);
            }
        } else {
            if (callback != null) {
                callback.onFailed(0, this.chapterId, "");
            }
        }
    }

    public void analyze(BookChapter chapter) {
        ChapterManager.getInstance().log(chapterId, "start_iks_analysis");
        analyzer.analyze(chapter.getBookId(), chapter.getChapterId(), new ContentAnalysisCallback(this, chapter));
    }

    @Override
    public void execute() {
        if (fetcher != null) {
            ChapterManager.getInstance().log(chapterId, "start_download");
            fetcher.fetchContent(bookId, chapterId, new ContentDownloadCallback(this));
        }
    }

}
