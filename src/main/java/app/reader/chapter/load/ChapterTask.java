/*
 * Base for every loading step: load stores the book and chapter IDs in fields and then runs the
 * subclass's execute. Both execute and the callbacks read these fields later.
 */
package app.reader.chapter.load;

import app.reader.core.net.EventTracker;

import com.obsalio.bookreader.utils.ChapterCallbacks;
import com.obsalio.bookreader.utils.ReportUtils;

public abstract class ChapterTask {

    protected String bookId;
    protected String chapterId;

    public final EventTracker.ChapterFetcher fetcher;
    public final ChapterCallbacks.ChapterListener callback;

    public ChapterTask(ChapterCallbacks.ChapterListener callback) {
        this.callback = callback;
        this.fetcher = EventTracker.get();
    }

    /**
     * Records the load both as an event and as a statistic.
     */
    public void report(String bookId, String chapterId) {
        ReportUtils.logEvent(bookId, chapterId);
        ReportUtils.logStat(bookId, chapterId);
    }

    public void load(String bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        execute();
    }

    protected abstract void execute();

}
