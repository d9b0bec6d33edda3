/*
 * Downloads a chapter from its CDN URL and saves what comes back. Binary payloads are analysed
 * before the chapter counts as loaded. setChapter must be called before load, because execute,
 * saveText and saveBytes all read the chapter field. Download and analysis failures go through the
 * callbacks to the CdnRetryTask built here around the same content task, store and listener.
 */
package app.reader.chapter.load;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.BookPathUtils;
import com.obsalio.bookreader.utils.ChapterCallbacks;

import app.reader.core.data.ChapterStore;

public class CdnChapterTask extends ChapterTask {

    final CdnRetryTask retryTask;
    BookChapter chapter;

    private final ChapterStore analyzer;

    public CdnChapterTask(ContentChapterTask contentTask, ChapterStore analyzer, ChapterCallbacks.ChapterListener callback) {
        super(callback);
        this.retryTask = new CdnRetryTask(contentTask, analyzer, callback);
        this.analyzer = analyzer;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
    }

    /**
     * Text needs no analysis, so the listener is told right after the save; the CDN flag is set
     * before saving so the saved chapter carries it.
     */
    void saveText(String text) {
        chapter.setCdn(true);
        String textPath = BookPathUtils.textPath(chapter.getBookId(), chapter.getChapterId());
        analyzer.save(chapter, textPath, null, text);
        if (callback != null) {
            callback.onLoaded(chapter);
        }
    }

    /**
     * Bytes are written to the bytes path and must be analysed first; the listener hears about
     * them only from CdnAnalysisCallback.
     */
    void saveBytes(byte[] bytes) {
        chapter.setCdn(true);
        String bytesPath = BookPathUtils.bytesPath(chapter.getBookId(), chapter.getChapterId());
        analyzer.save(chapter, bytesPath, bytes, null);
        analyze(chapter);
    }

    public void analyze(BookChapter chapter) {
        ChapterManager.getInstance().log(chapterId, "start_iks_analysis");
        analyzer.analyze(chapter.getBookId(), chapter.getChapterId(), new CdnAnalysisCallback(this, chapter));
    }

    @Override
    protected void execute() {
        // With no fetcher or an empty CDN URL nothing is started, so no callback follows from this
        // call.
        if (fetcher != null && !TextUtils.isEmpty(chapter.getCdnUrl())) {
            ChapterManager.getInstance().log(chapterId, "start_download");
            fetcher.download(bookId, chapterId, chapter.getCdnUrl(), chapter.getVersion(), new CdnDownloadCallback(this));
        }
    }

}
