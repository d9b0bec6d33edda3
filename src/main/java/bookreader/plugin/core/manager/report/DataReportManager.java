/*
 * Holds one reader session's data: the last page shown through reportPager, and the latest read
 * time while running. From the setting's chapter and the start of the shown page it builds a
 * ReaderRecordInfo. Jumps and gestures are only logged at debug level. getReportData gives a
 * record only once ChapterManager has a view for the chapter.
 */
package bookreader.plugin.core.manager.report;

import android.app.Activity;
import android.text.TextUtils;

import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.manager.chapter.ChapterManager;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

/**
 * 阅读数据: 记下当前显示的页 (关闭时存成阅读记录), 阅读时长, 跳章和手势次数.
 */
public class DataReportManager {

    private Activity activity;
    private ReaderBookSetting setting;
    private PagerInfo currentPage;
    private long readTime;
    /**
     * Toggled by start, pause, resume and release; it decides whether recordBookTime stores
     * anything.
     */
    private boolean running;

    public DataReportManager(Activity activity, ReaderBookSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void release() {
        running = false;
        activity = null;
    }

    /**
     * 当前显示的页 (页码从 1 起)
     */
    public void reportPager(PagerInfo info) {
        if (info == null) {
            return;
        }
        try {
            // Keeps a clone when PagerInfo supports it, otherwise the caller's own object.
            currentPage = (PagerInfo) info.clone();
        } catch (CloneNotSupportedException e) {
            currentPage = info;
        }
    }

    public void reportJump(Object target) {
        // A chapter or a position gives its chapter id; anything else, including null, is logged
        // through String.valueOf.
        String id = target instanceof BookChapter ? ((BookChapter) target).getChapterId()
                : target instanceof ChapterPosition ? ((ChapterPosition) target).getChapterId() : String.valueOf(target);
        AppLogger.debug("DataReportManager", "jump " + id);
    }

    public void recordBookTime(String bookId, long elapsed) {
        if (running) {
            // The elapsed value replaces the stored time rather than adding to it; calls made
            // while paused leave the last value in place.
            readTime = elapsed;
        }
    }

    public long getReadTime() {
        return readTime;
    }

    public void recordGestures(int swipeCount, int tapCount) {
        AppLogger.debug("DataReportManager", "swipe " + swipeCount + " tap " + tapCount);
    }

    /**
     * 当前阅读位置 (章节与页首的段落/字); 还没有显示正文页时为 null
     */
    public ReaderRecordInfo getReportData() {
        if (setting == null) {
            return null;
        }
        String chapterId = setting.getChapterId();
        ZLTextPage page = null;
        FBView view = (FBView) ChapterManager.getInstance().getChapterView(chapterId);
        if (view == null) {
            return null;
        }
        PagerInfo info = currentPage;
        // Page numbers are 1-based, so page 3 of the current chapter reads engine page index 2; a
        // reported page from another chapter, or page 0, is ignored.
        if (info != null && chapterId.equals(info.getChapterId()) && info.getPageNumber() > 0) {
            page = ChapterManager.getInstance().getPage(chapterId, info.getPageNumber() - 1);
        }
        if (page == null) {
            // Falls back to the engine's current page when no reported page matches.
            page = view.getTextpager(ZLViewEnums.PageIndex.current);
        }
        // Without a start cursor there is no paragraph or element to record, so no record is
        // returned.
        if (page == null || page.mStartCursor == null || TextUtils.isEmpty(chapterId)) {
            return null;
        }
        ReaderRecordInfo record = new ReaderRecordInfo();
        record.setBookId(setting.getBookId());
        record.setVolumeId(setting.getVolumeId());
        record.setChapterId(chapterId);
        record.setChapterName(setting.getChapterName());
        record.setParagraphIndex(page.mStartCursor.getParagraphIndex());
        record.setElementIndex(page.mStartCursor.getElementIndex());
        return record;
    }
}
