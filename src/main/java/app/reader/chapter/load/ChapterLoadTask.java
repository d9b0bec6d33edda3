/*
 * Entry point for loading one chapter. execute asks the fetcher for chapter info, and
 * ChapterInfoCallback then calls fetchChapter or loadChapter. A chapter already on the device is
 * analysed first. Otherwise routeChapter picks the CDN task, the content task, or saving inline
 * text. The constructor builds one store and one content task and shares them with the CDN task
 * and its retry task, so all paths use the same store and listener.
 */
package app.reader.chapter.load;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.BookPathUtils;
import com.obsalio.bookreader.utils.ChapterCallbacks;
import com.obsalio.bookreader.utils.ReportUtils;

import app.reader.core.data.ChapterStore;

public class ChapterLoadTask extends ChapterTask {

    /**
     * Package-visible so ChapterInfoCallback can turn fetch results into chapters through the same
     * store.
     */
    final ChapterStore analyzer;

    private final CdnChapterTask cdnTask;
    private final ContentChapterTask contentTask;

    public ChapterLoadTask(ChapterCallbacks.ChapterListener callback) {
        super(callback);
        this.analyzer = new ChapterStore();
        this.contentTask = new ContentChapterTask(analyzer, callback);
        this.cdnTask = new CdnChapterTask(contentTask, analyzer, callback);
    }

    /**
     * Fallback when no usable info came back: a local copy is analysed without refresh, and
     * anything else goes to the content task.
     */
    final void loadChapter(String bookId, String chapterId) {
        if (ReportUtils.isLocal(bookId, chapterId)) {
            BookChapter chapter = new BookChapter();
            chapter.setBookId(bookId);
            chapter.setChapterId(chapterId);
            analyzeChapter(chapter, false);
        } else {
            contentTask.load(bookId, chapterId);
        }
    }

    /**
     * A local copy is analysed with refresh on, so ChapterAnalysisCallback compares its version
     * against this server info; a null chapter is ignored.
     */
    final void fetchChapter(BookChapter chapter) {
        if (chapter != null) {
            if (ReportUtils.isLocal(chapter.getBookId(), chapter.getChapterId())) {
                analyzeChapter(chapter, true);
            } else {
                routeChapter(chapter);
            }
        }
    }

    public void analyzeChapter(BookChapter chapter, boolean refresh) {
        ChapterManager.getInstance().log(chapterId, "start_iks_analysis");
        analyzer.analyze(chapter.getBookId(), chapter.getChapterId(), new ChapterAnalysisCallback(this, refresh, chapter));
    }

    final void routeChapter(BookChapter chapter) {
        // prefer the CDN copy, then a content download, then inline content
        if (chapter.getS3Exist() == 1) {
            cdnTask.setChapter(chapter);
            cdnTask.load(chapter.getBookId(), chapter.getChapterId());
        } else if (TextUtils.isEmpty(chapter.getContent())) {
            contentTask.load(chapter.getBookId(), chapter.getChapterId());
        } else {
            saveText(chapter, chapter.getContent());
        }
    }

    private void saveText(BookChapter chapter, String text) {
        // Inline content did not come from a CDN, so the flag is cleared before saving.
        chapter.setCdn(false);
        String textPath = BookPathUtils.textPath(chapter.getBookId(), chapter.getChapterId());
        analyzer.save(chapter, textPath, null, text);
        if (callback != null) {
            callback.onLoaded(chapter);
        }
    }

    @Override
    protected void execute() {
        if (fetcher != null) {
            if (!TextUtils.isEmpty(chapterId)) {
                ChapterManager.getInstance().log(chapterId, "start_get_info");
            }
            fetcher.fetchInfo(bookId, chapterId, new ChapterInfoCallback(this));
        }
    }

}
