/*
 * Keeps the reader's three page slots (previous, current, next) filled and tracks which chapter
 * and page are current. setBookSetting and reset go through show, which loads the current slot and
 * derives both neighbours with neighbour. After a turn animation, onPageShift reads the rotated
 * current slot, updates the state and refills only the slot on the side turned toward. Chapter
 * layouts come from ChapterManager; an adjacent chapter not yet laid out gets a PAGE_LOADING slot
 * and is requested through PageCallback, and onChapterReady refills the neighbours once it
 * arrives. neighbour also places interstitial pages, recording where they sit in the insert fields
 * that later neighbour and onPageShift calls read.
 */
package app.reader.core.page.control.base;

import android.text.TextUtils;

import app.reader.core.page.control.callback.AdViewManager;
import app.reader.core.page.control.callback.PageCallback;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.constant.ReaderEnum;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * 决定三个页面 (上一页, 当前页, 下一页) 各显示哪一章的哪一页, 翻页后补上新的上一页或下一页.
 * 页码: 0 起; -1 插页广告 (在线书每读 {@link #INSERT_PAGE_INTERVAL} 页, 宿主的插页广告位有广告时), -2 加载中
 * (相邻章还没有缓存), -3 加载出错.
 */
public abstract class PageController implements ChapterManager.ChapterReadyListener {

    public static final int PAGE_LOADING = -2;
    public static final int PAGE_ERROR = -3;
    public static final int PAGE_INSERT = -1;
    /**
     * 两个插页之间向后翻过的页数
     */
    public static final int INSERT_PAGE_INTERVAL = 3;

    protected ReadPagerManager pager;
    protected ReaderView readerView;
    protected PageCallback callback;
    protected ReaderBookSetting bookSetting;

    /**
     * 当前页
     */
    protected String chapterId = "";
    /**
     * Stays -1 until the first show; afterwards it can also hold PAGE_INSERT, PAGE_LOADING or
     * PAGE_ERROR when a turn lands on such a slot.
     */
    protected int pageIndex = -1;

    /**
     * 插页广告所在: 章节 id 与它前面那一页的页码; 上次插页之后向后翻过的页数
     */
    private String insertChapterId;
    /**
     * The page index the interstitial follows, so the pages around it can be found again.
     */
    private int insertAfter;
    /**
     * Starts at 0, so the first interstitial appears only after three forward turns onto text
     * pages.
     */
    private int pagesSinceInsert;

    /**
     * The listener stays registered until release removes it.
     */
    public PageController(ReadPagerManager pager, ReaderView readerView, PageCallback callback) {
        this.pager = pager;
        this.readerView = readerView;
        this.callback = callback;
        ChapterManager.getInstance().addChapterReadyListener(this);
    }

    /**
     * 相邻章缓存好了: 正在显示 "加载中" 的上一页/下一页换成该章的页
     */
    @Override
    public void onChapterReady(String readyId) {
        // Readiness of the current chapter itself is ignored here; only neighbour slots are
        // refreshed.
        if (readerView == null || pager == null || readyId == null || readyId.equals(chapterId)) {
            return;
        }
        ReadLayout next = readerView.getLayoutByIndex(ZLViewEnums.PageIndex.next);
        ReadLayout previous = readerView.getLayoutByIndex(ZLViewEnums.PageIndex.previous);
        // Both neighbours are recalculated because the ready chapter may sit on either side.
        boolean waiting = (next != null && next.getPagePosition() == PAGE_LOADING)
                || (previous != null && previous.getPagePosition() == PAGE_LOADING);
        if (waiting) {
            loadNeighbours();
        }
    }

    /**
     * 新的书籍设置 (打开, 跳章, 排版变化后重绘): 显示设置里的章节与位置
     */
    public void setBookSetting(ReaderBookSetting bookSetting) {
        this.bookSetting = bookSetting;
        if (bookSetting == null || pager == null) {
            return;
        }
        // With no chapter id, nothing is shown, although the setting is still stored.
        String id = bookSetting.getChapterId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A chapter without a layout is shown as loading in the current slot and requested with
        // direction 1.
        FBView view = getView(id);
        int index = 0;
        if (view != null) {
            ensureGeometry(view);
            index = startIndex(bookSetting, id, view);
        } else {
            index = PAGE_LOADING;
            requestChapter(id, 1);
        }
        show(id, index);
    }

    /**
     * 打开一章时的起始页: 设置里有这一章的位置时为该位置所在的页, 否则为第一页
     */
    protected int startIndex(ReaderBookSetting setting, String id, FBView view) {
        // The saved position counts only when it belongs to this chapter; otherwise the chapter
        // opens at page 0.
        ChapterPosition position = setting.getChapterPosition();
        int index = 0;
        if (position != null && id.equals(position.getChapterId())) {
            index = view.getPageIndex(position.getParagraphIndex(), position.getElementIndex());
        }
        return clamp(index, view);
    }

    /**
     * Keeps an index inside the layout: with 10 pages, 12 becomes 9 and -1 becomes 0; with no
     * pages, 0.
     */
    protected static int clamp(int index, FBView view) {
        int count = view.getPageCount();
        if (count <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    protected FBView getView(String id) {
        return id == null ? null : (FBView) ChapterManager.getInstance().getChapterView(id);
    }

    /**
     * 阅读视图的大小变了 (或章节是在视图量好之前排版的) 时按新大小重新排版
     */
    protected void ensureGeometry(FBView view) {
        if (readerView == null) {
            return;
        }
        // wh[0] and wh[1] are compared against the area width and height below; a missing or
        // non-positive size leaves the layout untouched.
        int[] wh = readerView.getBookReaderViewWh();
        if (wh == null || wh[0] <= 0 || wh[1] <= 0) {
            return;
        }
        ZLAndroidPaintContext context = view.getPaintContext();
        if (context == null) {
            return;
        }
        ZLAndroidPaintContext.Geometry geometry = context.getGeometry();
        // setGeometry is called only when the geometry is missing or differs in size, and the new
        // one has zero margins.
        if (geometry == null || geometry.AreaWidth != wh[0] || geometry.AreaHeight != wh[1]) {
            context.setGeometry(new ZLAndroidPaintContext.Geometry(wh[0], wh[1], wh[0], wh[1], 0, 0));
        }
    }

    /**
     * 以 (id, index) 为当前页重新装入三个页面
     */
    protected void show(String id, int index) {
        // State is updated before loading so that neighbour works from the new page.
        this.chapterId = id;
        this.pageIndex = index;
        load(ZLViewEnums.PageIndex.current, id, index);
        loadNeighbours();
        pager.reportPagerInfo();
        if (readerView != null) {
            readerView.invalidate();
        }
    }

    protected void loadNeighbours() {
        String[] next = neighbour(1);
        // Next is computed before previous; neighbour(1) may record an interstitial as a side
        // effect, and neighbour(2) reads those fields only when the current page is itself an
        // interstitial.
        load(ZLViewEnums.PageIndex.next, next[0], Integer.parseInt(next[1]));
        String[] previous = neighbour(2);
        load(ZLViewEnums.PageIndex.previous, previous[0], Integer.parseInt(previous[1]));
    }

    protected void load(ZLViewEnums.PageIndex index, String id, int position) {
        if (readerView == null || pager == null) {
            return;
        }
        ReadLayout layout = readerView.getLayoutByIndex(index);
        if (layout != null) {
            pager.loadPage(layout, id == null ? "" : id, position, index);
        }
    }

    /**
     * 当前页的下一页 (direction 1) 或上一页 (2): {章节 id, 页码}; 没有时章节 id 为 null
     */
    protected String[] neighbour(int direction) {
        // A local copy lets the interstitial borrow the index of the page before it without
        // changing the field.
        int pageIndex = this.pageIndex;
        // On an interstitial placed after page 4, the previous slot gets page 4 and the next slot
        // is computed as if page 4 were current, giving page 5.
        if (pageIndex == PAGE_INSERT && !TextUtils.isEmpty(chapterId) && chapterId.equals(insertChapterId)) {
            // 插页的前后是它前面那一页的前后
            if (direction == 2) {
                return new String[]{chapterId, String.valueOf(insertAfter)};
            }
            pageIndex = insertAfter;
        } else if (direction == 1 && isInsertDue()) {
            insertChapterId = chapterId;
            insertAfter = pageIndex;
            return new String[]{chapterId, String.valueOf(PAGE_INSERT)};
        }
        // A loading or error page, or no chapter, has no neighbours; the null id marks that.
        if (TextUtils.isEmpty(chapterId) || pageIndex < 0) {
            return new String[]{null, String.valueOf(PAGE_LOADING)};
        }
        FBView view = getView(chapterId);
        // A chapter without a layout counts as 0 pages, so a forward step goes straight to the
        // next chapter.
        int count = view != null ? view.getPageCount() : 0;
        if (direction == 1) {
            if (pageIndex + 1 < count) {
                return new String[]{chapterId, String.valueOf(pageIndex + 1)};
            }
            // After the last page comes page 0 of the next chapter; when no next chapter is known
            // (as for non-iks books), there is no next page.
            BookChapter next = adjacentChapter(1);
            if (next == null) {
                return new String[]{null, String.valueOf(PAGE_LOADING)};
            }
            FBView nextView = getView(next.getChapterId());
            if (nextView == null) {
                requestChapter(next.getChapterId(), 1);
                return new String[]{next.getChapterId(), String.valueOf(PAGE_LOADING)};
            }
            ensureGeometry(nextView);
            return new String[]{next.getChapterId(), "0"};
        } else {
            if (pageIndex > 0) {
                return new String[]{chapterId, String.valueOf(pageIndex - 1)};
            }
            BookChapter pre = adjacentChapter(2);
            if (pre == null) {
                return new String[]{null, String.valueOf(PAGE_LOADING)};
            }
            FBView preView = getView(pre.getChapterId());
            if (preView == null) {
                requestChapter(pre.getChapterId(), 2);
                return new String[]{pre.getChapterId(), String.valueOf(PAGE_LOADING)};
            }
            ensureGeometry(preView);
            // The previous chapter opens on its last page, or on 0 when its layout has no pages.
            return new String[]{pre.getChapterId(), String.valueOf(Math.max(0, preView.getPageCount() - 1))};
        }
    }

    /**
     * 当前章的下一章 (1) 或上一章 (2); 本地书没有
     */
    /**
     * 下一页该是插页: 在线书的正文页, 已向后翻过足够的页, 宿主的插页广告位打开 (已有广告)
     */
    private boolean isInsertDue() {
        // All four conditions must hold: the current page is a text page, at least three forward
        // turns since the last insert, an iks book, and the host's slot is open.
        return pageIndex >= 0 && pagesSinceInsert >= INSERT_PAGE_INTERVAL && bookSetting != null
                && bookSetting.getBookType() == ReaderEnum.ReaderBookType.iks
                && AdViewManager.isAdOpen("pager_number_insert");
    }

    protected BookChapter adjacentChapter(int direction) {
        // Only iks books carry next/previous chapter links.
        if (bookSetting == null || bookSetting.getBookType() != ReaderEnum.ReaderBookType.iks) {
            return null;
        }
        BookChapter chapter = bookSetting.getChapter();
        // The links belong to the setting's chapter, so they are used only when that chapter is
        // the current one.
        if (chapter == null || !chapterId.equals(chapter.getChapterId())) {
            return null;
        }
        return direction == 1 ? chapter.getNextChapter() : chapter.getPreChapter();
    }

    protected void requestChapter(String id, int direction) {
        // An empty id is never requested.
        if (callback != null && !TextUtils.isEmpty(id)) {
            callback.requestChapter(id, direction);
        }
    }

    /**
     * Runs the full neighbour logic, so it can request a chapter and record an interstitial
     * position.
     */
    public boolean hasNextPage() {
        String[] next = neighbour(1);
        // A loading slot whose chapter id is known still counts as a page.
        return next[0] != null;
    }

    public boolean hasPreviousPage() {
        String[] previous = neighbour(2);
        return previous[0] != null;
    }

    /**
     * 翻页动画结束, 页面已轮换: type 1 翻到下一页, 2 翻到上一页
     */
    public void onPageShift(int type) {
        if (readerView == null || pager == null) {
            return;
        }
        // The pager has already rotated the layouts, so the current slot holds the page turned to.
        ReadLayout current = readerView.getLayoutByIndex(ZLViewEnums.PageIndex.current);
        String newChapterId = current.getChpaterId();
        int newIndex = current.getPagePosition();
        // An empty id from the layout does not count as a chapter change, yet chapterId is still
        // set to it below.
        boolean chapterChanged = !TextUtils.isEmpty(newChapterId) && !newChapterId.equals(chapterId);
        BookChapter newChapter = null;
        if (chapterChanged) {
            // Must run before chapterId is updated, since adjacentChapter checks the setting's
            // chapter against the old current chapter.
            newChapter = adjacentChapter(type);
        }
        this.chapterId = newChapterId;
        this.pageIndex = newIndex;
        // Landing on an interstitial resets the counter; only forward turns onto text pages add to
        // it.
        if (newIndex == PAGE_INSERT) {
            pagesSinceInsert = 0;
        } else if (type == 1 && newIndex >= 0) {
            pagesSinceInsert++;
        }
        // The chapter position is cleared here and set again from the new page by
        // onCurrentPageChanged just after.
        if (chapterChanged && bookSetting != null && newChapter != null) {
            bookSetting.setChapter(newChapter);
            bookSetting.setChapterPosition(null);
        }
        onCurrentPageChanged();
        // Only the slot on the side turned toward needs new content; the other side holds the page
        // just left.
        if (type == 1) {
            String[] next = neighbour(1);
            load(ZLViewEnums.PageIndex.next, next[0], Integer.parseInt(next[1]));
        } else if (type == 2) {
            String[] previous = neighbour(2);
            load(ZLViewEnums.PageIndex.previous, previous[0], Integer.parseInt(previous[1]));
        }
        pager.reportPagerInfo();
        // Listeners hear of the change after the slots are refilled; newChapter is null when no
        // chapter links are known.
        if (chapterChanged && callback != null) {
            callback.onChapterChanged(newChapter);
        }
    }

    /**
     * 当前页变化后: 设置里的位置移到当前页, 上一章/下一章回到这一章时从读到的页开始 (本地书在这里同步引擎的当前位置)
     */
    protected void onCurrentPageChanged() {
        // Interstitial, loading and error pages write no position, because getCurrentTextPage
        // returns null for negative indexes.
        ZLTextPage page = getCurrentTextPage();
        if (bookSetting != null && page != null && page.mStartCursor != null) {
            bookSetting.setChapterPosition(new ChapterPosition(bookSetting.getVolumeId(), chapterId,
                    page.mStartCursor.getParagraphIndex(), page.mStartCursor.getElementIndex()));
        }
    }

    public ZLTextPage getCurrentTextPage() {
        return pageIndex >= 0 ? ChapterManager.getInstance().getPage(chapterId, pageIndex) : null;
    }

    /**
     * 当前页在本章的页码 (0 起)
     */
    public int getPagePosition() {
        return pageIndex;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * 按当前位置重新装入三个页面 (选择文字、书签变化之后)
     */
    public void reset() {
        // Does nothing before a chapter has been shown.
        if (!TextUtils.isEmpty(chapterId)) {
            show(chapterId, pageIndex);
        }
    }

    /**
     * Unregisters first; the null references then make onChapterReady, load and onPageShift return
     * early.
     */
    public void release() {
        ChapterManager.getInstance().removeChapterReadyListener(this);
        pager = null;
        readerView = null;
        callback = null;
        bookSetting = null;
    }
}
