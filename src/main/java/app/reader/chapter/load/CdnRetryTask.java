/*
 * Second attempt at a CDN chapter, run when the primary download or its analysis fails. It
 * downloads through the fetcher's backup method and saves text or bytes, analysing bytes before
 * reporting the chapter. Failures on this path hand the load to the shared ContentChapterTask. The
 * chapter must be set before load; execute skips quietly when it is null.
 */
package app.reader.chapter.load;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.BookPathUtils;
import com.obsalio.bookreader.utils.ChapterCallbacks;

import app.reader.core.data.ChapterStore;

public class CdnRetryTask extends ChapterTask {

    private BookChapter chapter;

    /**
     * The same instance that ChapterLoadTask creates and passes down through CdnChapterTask.
     */
    final ContentChapterTask contentTask;

    private final ChapterStore analyzer;

    public CdnRetryTask(ContentChapterTask contentTask, ChapterStore analyzer, ChapterCallbacks.ChapterListener callback) {
        super(callback);
        this.contentTask = contentTask;
        this.analyzer = analyzer;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
    }

    /**
     * Text needs no analysis, so the listener is told straight after the save.
     */
    void saveText(String text) {
        chapter.setCdn(true);
        String textPath = BookPathUtils.textPath(chapter.getBookId(), chapter.getChapterId());
        analyzer.save(chapter, textPath, null, text);
        if (callback != null) {
            callback.onLoaded(chapter);
        }
    }

    void saveBytes(byte[] bytes) {
        chapter.setCdn(true);
        String bytesPath = BookPathUtils.bytesPath(chapter.getBookId(), chapter.getChapterId());
        analyzer.save(chapter, bytesPath, bytes, "");
        // The listener is told only through CdnRetryAnalysisCallback once analysis finishes.
        analyze(chapter);
    }

    public void analyze(BookChapter chapter) {
        ChapterManager.getInstance().log(chapterId, "start_iks_analysis");
        analyzer.analyze(chapter.getBookId(), chapter.getChapterId(), new CdnRetryAnalysisCallback(this, chapter));
    }

    @Override
    protected void execute() {
        if (fetcher != null) {
            if (chapter != null && !TextUtils.isEmpty(chapter.getCdnUrl())) {
                ChapterManager.getInstance().log(chapterId, "start_download");
                fetcher.downloadBackup(bookId, chapterId, chapter.getCdnUrl(), chapter.getVersion(), new CdnRetryDownloadCallback(this));
            }
        }
    }

}
