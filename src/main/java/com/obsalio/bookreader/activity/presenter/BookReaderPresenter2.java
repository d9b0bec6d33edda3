/*
 * Runs a book-reading screen: it sets up a chapter cache manager and a catalogue loader for one
 * book, restores where reading last stopped, and turns navigation requests from the catalogue,
 * bookmarks, jumps and page turns into loadChapter or cacheChapter calls on the cache manager.
 * Results come back through chapterAlreadySucceed, chapterCacheSucceed and chapterCacheError,
 * which decide whether to redraw, show an error or fill in a chapter. Bookmarks are looked up and
 * saved by book, volume, chapter and the start paragraph of a ZLTextPage obtained from the
 * ChapterManager singleton. getReaderChapter must run first, because it assigns bookSetting,
 * catalogueManager and chapterCacheManager, which most other methods use. The reading position is
 * read from the chapter's FBView as paragraph and element indices, and it stays fixed between
 * settingRecordPage and settingEndPage.
 */
package com.obsalio.bookreader.activity.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.db.BookmarkDao;
import com.obsalio.bookreader.manager.catalogue.CatalogueLoader;
import com.obsalio.bookreader.manager.chapter.ChapterCacheManager;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.chapter.ChapterViewController;
import com.obsalio.bookreader.utils.PageCursorUtils;
import com.obsalio.bookreader.utils.ReaderRecordUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.reader.core.stats.EventTracker;
import app.reader.executor.BackgroundTaskExecutor;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class BookReaderPresenter2 extends ReaderPresenter {

    /**
     * The book and chapter being shown. Each getReaderChapter call replaces it, and the navigation
     * methods change it in place through setChapter and setChapterPosition.
     */
    public ReaderBookSetting bookSetting;
    /**
     * 目录管理器
     */
    CatalogueLoader catalogueManager;
    /**
     * 上一次阅读的章节ID
     */
    private String preChapterId = "";
    /**
     * 目录加载状态（-1正在加载，1加载失败，0加载成功）
     */
    int cacheState = -1;

    /**
     * Created only at the end of getReaderChapter. Until then, createChapterView returns null and
     * isChapterCacheReady returns false.
     */
    private ChapterViewController chapterViewController;

    /**
     * 章节缓存
     */
    private ChapterCacheManager chapterCacheManager;

    /**
     * Position snapshot taken from the FBView. It is held while recordingPage is true and cleared
     * by settingEndPage and destroyView.
     */
    private ChapterPosition chapterPosition;

    /**
     * True between settingRecordPage and settingEndPage. While it is set, setChapterPosition
     * reuses the snapshot instead of recomputing it.
     */
    private boolean recordingPage = false;

    @Override
    public void settingRecordPage() {
        // Only the first call after settingEndPage takes a snapshot. Later calls keep it, so
        // setChapterPosition reports the position where recording started.
        if (recordingPage) {
            return;
        }
        recordingPage = true;
        computeChapterPosition(bookSetting);
    }

    @Override
    public void settingEndPage() {
        recordingPage = false;
        chapterPosition = null;
    }

    @Override
    public void getReaderChapter(ReaderBookSetting bookSetting) {
        // Resets the catalogue state to loading. Until cacheState changes, chapterCacheError
        // treats a missing chapter as still loading and puts in a placeholder.
        cacheState = -1;
        this.bookSetting = bookSetting;
        // If the cache manager cannot be built, the error is shown and the method returns before
        // the catalogue and view controller are created. Those fields keep their earlier values or
        // stay null.
        try {
            chapterCacheManager = new ChapterCacheManager(getView(), bookSetting.getBookId());
        } catch (Exception e) {
            showError(e.getMessage(), true);
            return;
        }

        catalogueManager = new CatalogueLoader(bookSetting.getBookId());
        // The catalogue is registered with the ChapterManager singleton before restoreReadPosition
        // asks for the first chapter.
        ChapterManager.getInstance().setCatalogue(catalogueManager);
        //加载正确的章节
        restoreReadPosition();
        // The catalogue load starts after the first chapter request, so cache callbacks can arrive
        // before it finishes. chapterCacheError and chapterCacheSucceed deal with a chapter that
        // is not yet known.
        catalogueManager.loadCatalogue(new CatalogueLoadListener(this, bookSetting));

        chapterViewController = new ChapterViewController(bookSetting.getBookId());
    }

    /**
     * 开启目录更新任务
     */
    private void startCatalogueTask() {
        // Each call creates a new single-thread executor and hands it, together with this
        // presenter, to the scan task.
        ExecutorService singleThread = Executors.newSingleThreadExecutor();
        singleThread.execute(new LocalBookScanTask(this, singleThread));
    }

    @Override
    public int getChapterIndex(String chapterId) {
        // Falls back to index 0 when no catalogue has been created.
        if (catalogueManager != null) {
            return catalogueManager.getChapterIndex(chapterId);
        }
        return 0;
    }

    @Override
    public Object getNextChapter(String chapterId) {
        if (catalogueManager != null) {
            return catalogueManager.getNextChapter(chapterId);
        }
        return null;
    }

    @Override
    public Object getPreChapter(String chapterId) {
        if (catalogueManager != null) {
            return catalogueManager.getPreChapter(chapterId);
        }
        return null;
    }

    /**
     * 判断指定页是否已添加书签
     */
    @Override
    public boolean isAddBookmark(ReaderBookSetting chapterSetting, String chapterId, int index) {
        // Returns false when the page at this index has not been built or has no start cursor.
        // Otherwise it delegates to the page-based overload.
        ZLTextPage zlTextPage = ChapterManager.getInstance().getPage(chapterId, index);
        if (zlTextPage != null && zlTextPage.mStartCursor != null) {
            return isAddBookmark(chapterSetting, chapterId, zlTextPage);
        } else {
            return false;
        }
    }

    @Override
    public void addBookMark(ReaderBookSetting bookSetting, PagerInfo pagerInfo) {
        int pageCount = pagerInfo.getPageNumber();
        // Page numbers start at 1 and page indices start at 0. For example, page 3 maps to index
        // 2, while 0 or a negative number is passed on unchanged.
        int curIndex = pageCount > 0 ? pageCount - 1 : pageCount;
        ZLTextPage zlTextPage = ChapterManager.getInstance().getPage(bookSetting.getChapterId(), curIndex);
        if (zlTextPage != null && zlTextPage.mStartCursor != null) {
            // The bookmark text is built from the page's start cursor using the inherited
            // BookMarkSize.
            String content = createBookmarkContent(BookMarkSize, zlTextPage.mStartCursor);
            String bookId = bookSetting.getBookId();
            BookChapter bookChapter = bookSetting.getChapter();
            String volumeId = bookChapter.getVolumeId();
            String chapterId = bookChapter.getChapterId();
            String chapterName = bookChapter.getChapterName();
            // The paragraph and element indices are stored as strings. The paragraph index is the
            // key that deleteBookMark and isAddBookmark look up.
            int paragraphIndex = zlTextPage.mStartCursor.getParagraphIndex();
            int elementIndex = zlTextPage.mStartCursor.getElementIndex();
            BookmarkDao.getInstance().addBookmark(
                    bookId,
                    volumeId,
                    chapterId,
                    chapterName,
                    content,
                    String.valueOf(paragraphIndex),
                    String.valueOf(elementIndex));
            getView().Toast("添加书签成功！");
            // The analytics event is sent only when book info is present, and the chapter id is
            // used for both string arguments.
            if (bookSetting != null && bookSetting.getBookInfo() != null) {
                EventTracker.getInstance().trackEvent(bookSetting.getBookInfo(), "addBookmark", bookChapter.getChapterId(), "" + bookChapter.getChapterId());
            }
        } else {
            getView().Toast("添加书签失败！");
        }
    }

    @Override
    public void deleteBookMark(ReaderBookSetting bookSetting, PagerInfo pagerInfo) {
        int pageCount = pagerInfo.getPageNumber();
        // Same page-number-to-index conversion as addBookMark, so both methods act on the same
        // page.
        int curIndex = pageCount > 0 ? pageCount - 1 : pageCount;
        ZLTextPage zlTextPage = ChapterManager.getInstance().getPage(bookSetting.getChapterId(), curIndex);
        if (zlTextPage != null && zlTextPage.mStartCursor != null) {
            String bookId = bookSetting.getBookId();
            BookChapter bookChapter = bookSetting.getChapter();
            String volumeId = bookChapter.getVolumeId();
            String chapterId = bookChapter.getChapterId();
            int paragraphIndex = zlTextPage.mStartCursor.getParagraphIndex();
            // Deletion passes only the paragraph index. This matches what isAddBookmark searches
            // for, not the element index stored on add.
            BookmarkDao.getInstance().deleteBookmark(bookId, volumeId, chapterId, "" + paragraphIndex);
            getView().Toast("删除书签成功！");
        } else {
            getView().Toast("删除书签失败！");
        }
    }

    @Override
    public List<BookChapter> getChapterList() {
        return catalogueManager.getChapterList();
    }

    @Override
    public void destroyView() {
        // The cached chapters are released before the base class tears the view down.
        chapterPosition = null;
        if (chapterCacheManager != null) {
            chapterCacheManager.release();
        }
        chapterCacheManager = null;
        super.destroyView();
    }

    @Override
    public String getPreChapterId() {
        return preChapterId;
    }

    @Override
    public void clearChapterPageCaches(ReaderBookSetting setting) {
        try {
            // Snapshots the ids of the cached chapters and the current reader size, then hands
            // them to a background task. Any exception is only logged, and no task is scheduled.
            List<String> chapterIds = ChapterManager.getInstance().getCachedChapterIds();
            int[] iksViewSize = getView().getBookReaderViewWh();
            BackgroundTaskExecutor.getInstance().execute(new ChapterListUpdateTask(this, chapterIds, iksViewSize));
        } catch (Exception e) {
            AppLogger.error("阅读器中异常", e.getMessage());
        }
    }

    @Override
    public void startBookToMarks(ReaderBookSetting bookSetting, Object objBean, PagerInfo pagerInfo) {
        // Every branch that neither draws nor loads dismisses the loading indicator.
        if (bookSetting == null || objBean == null || pagerInfo == null) {
            getView().dismissLoading();
            return;
        }
        // Bookmark jumps are ignored until the catalogue holds chapters.
        if (!catalogueManager.hasCatalogue()) {
            getView().dismissLoading();
            return;
        }
        if (objBean instanceof ReaderRecordInfo) {
            ReaderRecordInfo info = (ReaderRecordInfo) objBean;
            //同一章节内跳转
            if (bookSetting.getChapterId().equals(info.getChapterId())) {
                int pageCount = pagerInfo.getPageNumber();
                int curIndex = pageCount > 0 ? pageCount - 1 : pageCount;
                ZLTextPage textPage = ChapterManager.getInstance().getPage(bookSetting.getChapterId(), curIndex);
                boolean sameCursorPageIndex = PageCursorUtils.isCursorInPage(textPage, info.getParagraphIndex(), info.getElementIndex());
                if (sameCursorPageIndex) {
                    getView().dismissLoading();
                } else {
                    ChapterPosition position = new ChapterPosition(info.getVolumeId(), info.getChapterId(), info.getParagraphIndex(), info.getElementIndex());
                    bookSetting.setChapterPosition(position);
                    drawView();
                }
            } else {
                // For a jump to another chapter, the current chapter id is saved as the previous
                // one. Then the target chapter and position are set before loading.
                preChapterId = bookSetting.getChapterId();
                BookChapter bookChapter = catalogueManager.getChapter(info.getChapterId());
                bookSetting.setChapter(bookChapter);
                ChapterPosition position = new ChapterPosition(info.getVolumeId(), info.getChapterId(), info.getParagraphIndex(), info.getElementIndex());
                bookSetting.setChapterPosition(position);
                loadChapter(info.getChapterId());
            }
        } else {
            getView().dismissLoading();
        }
    }

    @Override
    public void startBookToCatalogue(ReaderBookSetting bookSetting, Object objBean) {
        if (bookSetting == null || objBean == null || !(objBean instanceof BookChapter)) {
            getView().dismissLoading();
        } else {
            final BookChapter bookChapter = (BookChapter) objBean;
            //如果为同一章节
            if (bookSetting.getChapterId().equals(bookChapter.getChapterId())) {
                getView().dismissLoading();
                return;
            }
            preChapterId = bookSetting.getChapterId();
            bookSetting.setChapter(bookChapter);
            loadChapter(bookChapter.getChapterId());
        }
    }

    @Override
    public void onlyChapterCacheOrTrun(String chapterId) {
        // Uses cacheChapter rather than loadChapter. The id must be non-empty and found in the
        // catalogue; otherwise loading is dismissed.
        if (TextUtils.isEmpty(chapterId) || catalogueManager == null) {
            getView().dismissLoading();
            return;
        }
        preChapterId = bookSetting.getChapterId();
        BookChapter bookChapter = catalogueManager.getChapter(chapterId);
        if (bookChapter == null) {
            getView().dismissLoading();
            return;
        }
        bookSetting.setChapter(bookChapter);
        cacheChapter(bookChapter.getChapterId());
    }

    @Override
    public boolean startUpdateChapter(BookChapter chapter) {
        // Returns false without loading when the chapter or its id is missing.
        if (chapter == null || TextUtils.isEmpty(chapter.getChapterId())) {
            return false;
        }
        preChapterId = chapter.getChapterId();
        loadChapter(preChapterId);
        return true;
    }

    @Override
    public void updateCatalogueList(String bookId) {
        // Starts the background scan task, then asks the catalogue loader to update with a
        // listener bound to this presenter.
        startCatalogueTask();
        catalogueManager.updateCatalogue(new CatalogueUpdateListener(this));
    }

    public boolean isCatalogueReady() {
        return catalogueManager != null && catalogueManager.isLoaded();
    }

    public boolean isChapterCacheReady() {
        return chapterViewController != null && chapterViewController.isReady();
    }

    @Override
    public void jumpChapter(ChapterPosition position) {
        // Requires a position with a chapter id and a loaded, non-empty catalogue. Otherwise it
        // only dismisses loading.
        if (position == null || TextUtils.isEmpty(position.getChapterId()) || catalogueManager == null || !catalogueManager.hasCatalogue()) {
            getView().dismissLoading();
            return;
        }
        BookChapter chapter = catalogueManager.getChapter(position.getChapterId());
        // The position is stored before delegating. The overload then sets the chapter, or only
        // dismisses loading if the catalogue lookup returned null.
        bookSetting.setChapterPosition(position);
        jumpChapter(chapter);
    }

    @Override
    public boolean isAddBookmark(ReaderBookSetting setting, String chapterId, ZLTextPage zlTextPage) {
        String bookId = setting.getBookId();
        BookChapter chapter = setting.getChapter();
        if (chapter == null) {
            return false;
        }
        String volumeId;
        // A chapterId that differs from the current chapter is resolved only when it is the
        // immediate previous or next chapter. For example, if the current chapter is c5 and the
        // page belongs to c4, c4's volume is used. Any other id is searched with an empty volume
        // id.
        if (!TextUtils.isEmpty(chapterId) && !chapterId.equals(chapter.getChapterId())) {
            BookChapter preChapter = chapter.getPreChapter();
            BookChapter nextChapter = chapter.getNextChapter();
            if (preChapter != null && chapterId.equals(preChapter.getChapterId())) {
                volumeId = preChapter.getVolumeId();
                chapterId = preChapter.getChapterId();
            } else if (nextChapter != null && chapterId.equals(nextChapter.getChapterId())) {
                volumeId = nextChapter.getVolumeId();
                chapterId = nextChapter.getChapterId();
            } else {
                volumeId = "";
            }
        } else {
            volumeId = chapter.getVolumeId();
            chapterId = chapter.getChapterId();
        }
        // When neither the argument nor the current chapter supplies an id, no bookmark lookup is
        // done.
        if (TextUtils.isEmpty(chapterId)) {
            return false;
        }
        int paragraphIndex = zlTextPage.mStartCursor.getParagraphIndex();
        return BookmarkDao.getInstance().findBookmark(bookId,
                volumeId,
                chapterId,
                "" + paragraphIndex) != null;
    }

    @Override
    public boolean cacheNextChapter(String nextChapterId) {
        if (!TextUtils.isEmpty(nextChapterId)) {
            // The chapter being read is recorded as the previous one before the neighbour is
            // cached.
            preChapterId = bookSetting.getChapterId();
            cacheChapter(nextChapterId);
            return true;
        }
        return false;
    }

    @Override
    public boolean cachePreChapter(String preChapterId) {
        if (!TextUtils.isEmpty(preChapterId)) {
            // The parameter shadows the field, so this.preChapterId is needed to store the current
            // chapter id.
            this.preChapterId = bookSetting.getChapterId();
            cacheChapter(preChapterId);
            return true;
        }
        return false;
    }

    @Override
    public void chapterAlreadySucceed(String chapterId) {
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        // Redraws only when the finished chapter is the one on screen. Completed neighbour caches
        // cause no redraw.
        if (bookSetting.getChapterId().equals(chapterId)) {
            drawView();
        }
    }

    @Override
    public void chapterCacheError(String chapterId) {
        if (getView() == null || getView().isFinishing()) {
            return;
        }

        // When no chapter is set yet, cacheState decides the outcome: -1 adds a loading
        // placeholder with the requested id, 1 shows a network error, and 0 picks the catalogue
        // entry or its default and draws. With state 0 and an unloaded catalogue, nothing happens.
        if (bookSetting.getChapter() == null) {
            if (cacheState == -1) {
                //初始化书章
                BookChapter bookChapter = new BookChapter();
                bookChapter.setChapterId(chapterId);
                bookChapter.setChapterName("加载中");
                this.bookSetting.setChapter(bookChapter);
            } else if (cacheState == 1) {//网络请求失败
                showError("请联网后操作", true);
            } else if (cacheState == 0) {//加载目录成功，无章节信息
                if (catalogueManager.isLoaded()) {
                    BookChapter bookChapter = catalogueManager.getChapter(chapterId);
                    if (bookChapter == null) {
                        bookChapter = catalogueManager.getDefaultChapter();
                    }
                    this.bookSetting.setChapter(bookChapter);
                    drawView();
                }
            }
        } else {
            // With a chapter already shown, the view error is raised only if the failure is for
            // that chapter. Failed neighbour caches are ignored.
            if (bookSetting.getChapterId().equals(chapterId)) {
                getView().error(1, "");
            }
        }
    }

    @Override
    public void chapterCacheSucceed(BookChapter chapter) {
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        if (chapter == null) {
            return;
        }
        // If nothing is shown yet, the delivered chapter is replaced by the catalogue's entry with
        // the same id, or by the default chapter when that lookup fails. The replacement then
        // becomes the current chapter.
        if (bookSetting.getChapter() == null || TextUtils.isEmpty(bookSetting.getChapterId())) {
            if (catalogueManager.isLoaded()) {
                chapter = catalogueManager.getChapter(chapter.getChapterId());
            }
            if (chapter == null) {
                chapter = catalogueManager.getDefaultChapter();
            }
            this.bookSetting.setChapter(chapter);
        }
        // Only the chapter on screen triggers a redraw and the prefetch of its neighbours. This
        // keeps neighbour callbacks from prefetching further along the book.
        if (bookSetting.getChapterId().equals(chapter.getChapterId())) {
            drawView();
            cacheAdjacentChapters(chapter);
        }
    }

    /**
     * 请求章节信息
     */
    @Override
    public void jumpChapter(final BookChapter bookChapter) {
        if (bookChapter == null) {
            getView().dismissLoading();
            return;
        }
        // The current chapter is recorded as the previous one before it is replaced.
        preChapterId = bookSetting.getChapterId();
        bookSetting.setChapter(bookChapter);
        loadChapter(bookChapter.getChapterId());
    }

    @Override
    public void drawView() {
        // Drawing is skipped once the view is gone or finishing. The other view-facing helpers use
        // the same guard.
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        getView().drawIksView();
    }

    /*缓存章节内容*/
    private void cacheChapter(final String chapterId) {
        // Asks the cache manager to cache a chapter, whereas loadChapter asks it to load one. Both
        // do nothing without a live view or a cache manager.
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        if (chapterCacheManager != null) {
            chapterCacheManager.cacheChapter(chapterId);
        }
    }

    /*缓存相邻的章节*/
    private void cacheAdjacentChapters(BookChapter readerChapter) {
        if (readerChapter == null) {
            return;
        }
        // Prefetches the next chapter first, then the previous one. A missing neighbour is
        // skipped.
        BookChapter nextChapter = readerChapter.getNextChapter();
        if (nextChapter != null) {
            cacheChapter(nextChapter.getChapterId());
        }

        BookChapter preChapter = readerChapter.getPreChapter();
        if (preChapter != null) {
            cacheChapter(preChapter.getChapterId());
        }
    }

    public View createChapterView(Context context) {
        // Returns null until getReaderChapter has created the controller.
        if (this.chapterViewController != null) {
            return this.chapterViewController.createView(context);
        }
        return null;
    }

    private void loadChapter(String chapterId) {
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        if (chapterCacheManager != null) {
            chapterCacheManager.loadChapter(chapterId);
        }
    }

    void showError(String msg, boolean isLoading) {
        if (getView() == null || getView().isFinishing()) {
            return;
        }
        getView().error(msg, isLoading);
    }

    /**
     * 更新相关缓存章节的页面
     */
    void updatePages(List<String> oldChapterIds, int[] iksViewSize) {
        // Each chapter's paint context gets new geometry, with the screen and view sizes both set
        // from iksViewSize[0] as width and iksViewSize[1] as height and zero offsets. The chapter
        // content is then paginated again. Chapters without a view or paint context are skipped,
        // and the array must have at least two entries.
        for (String oldChapterId : oldChapterIds) {
            FBView fbView = (FBView) ChapterManager.getInstance().getChapterView(oldChapterId);
            if (fbView != null &&
                    fbView.getPaintContext() != null) {
                fbView.getPaintContext().setGeometry(
                        new ZLAndroidPaintContext.Geometry(iksViewSize[0],
                                iksViewSize[1], iksViewSize[0],
                                iksViewSize[1], 0, 0));
                fbView.setChapterToPage(ChapterManager.getInstance().getChapterContent(oldChapterId), null);
            }
        }
    }

    @Override
    public void setChapterPosition(ReaderBookSetting bookSetting) {
        // Recomputes unless a snapshot is being held. If no FBView exists for the chapter,
        // computeChapterPosition leaves the field as it was, so the earlier value, which may be
        // null, is written.
        if (!recordingPage || chapterPosition == null) {
            computeChapterPosition(bookSetting);
        }
        bookSetting.setChapterPosition(chapterPosition);
    }

    private void computeChapterPosition(ReaderBookSetting bookSetting) {
        if (bookSetting == null || bookSetting.getChapter() == null) {
            return;
        }
        // The page number shown on screen is passed to the FBView, which returns the paragraph
        // index in slot 0 and the element index in slot 1.
        int pageCount = getView().getShowPageNumber();
        int[] indexArr;
        BookChapter chapter = bookSetting.getChapter();
        FBView fbView = (FBView) ChapterManager.getInstance().getChapterView(chapter.getChapterId());
        if (fbView != null) {
            indexArr = fbView.getParagraphIndexOrElementIndex(chapter.getChapterId(), pageCount);
            chapterPosition = new ChapterPosition(chapter.getVolumeId(), chapter.getChapterId(), indexArr[0], indexArr[1]);
        }
    }

    /**
     * 恢复阅读位置
     */
    private void restoreReadPosition() {
        // The position is chosen in this order: a position already in bookSetting, then the saved
        // reading record for the book, then an empty chapter id.
        ChapterPosition position = bookSetting.getChapterPosition();
        if (position != null) {
            String chapterId = position.getChapterId();
            loadChapter(chapterId);
        } else {
            ReaderRecordInfo info = ReaderRecordUtils.getReaderRecord(bookSetting.getBookId());
            if (info != null) {
                String volumeId = info.getVolumeId();
                String chapterId = info.getChapterId();
                int paragraphIndex = info.getParagraphIndex();
                int elementIndex = info.getElementIndex();
                position = new ChapterPosition(volumeId, chapterId, paragraphIndex, elementIndex);
                bookSetting.setChapterPosition(position);
                loadChapter(chapterId);
            } else {
                loadChapter("");
            }
        }
    }

    public String getChapterIdAt(int chapterIndex) {
        // Index 0 maps to an empty id without asking the catalogue. For example, 0 gives "" and 3
        // gives the catalogue's id at index 3.
        if (chapterIndex == 0) {
            return "";
        }
        if (catalogueManager != null) {
            return catalogueManager.getChapterIdAt(chapterIndex);
        }
        return "";
    }

    public int getChapterCount() {
        // Reports 0 chapters when no catalogue has been created.
        if (catalogueManager != null) {
            return catalogueManager.getChapterCount();
        }
        return 0;
    }
}
