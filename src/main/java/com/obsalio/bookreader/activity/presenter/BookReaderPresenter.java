/*
 * Drives reading of a book drawn through FBReader's FBView and keeps its bookmarks in BookmarkDao.
 * Opening calls getReaderChapter, which starts an asynchronous record load; RecordInfoCallback
 * then calls restoreRecordPosition, which stores any saved position in the setting and starts
 * BookLoadTask. startRecordRead later applies that position once. Jumps are posted to the UI
 * thread as GotoPositionTask, which moves the view and redraws through clearChapterPageCaches.
 * Bookmarks are keyed by book, volume, chapter and the paragraph index where the current page
 * starts, stored as a string.
 */
package com.obsalio.bookreader.activity.presenter;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.db.BookmarkDao;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.ReaderRecordUtils;

import java.util.List;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class BookReaderPresenter extends ReaderPresenter {
    /**
     * Table-of-contents entries cached by loadTocTrees. Once the list is non-empty, every later
     * call returns it, whatever path is passed.
     */
    private List<TOCTree> tocTrees;
    public ReaderBookSetting readerSetting;
    /**
     * Set by getReaderChapter and cleared by the first startRecordRead, so the saved position is
     * applied only once per opening.
     */
    private boolean needRestore = false;

    private void loadReadRecord() {
        ReaderRecordUtils.load(true, readerSetting.getBookId(), new RecordInfoCallback(this));
    }

    @Override
    public void deleteBookMark(ReaderBookSetting setting, PagerInfo pageInfo) {
        FBView zlTextView = (FBView) ChapterManager.getInstance().getReaderView(setting.getChapterId());
        ZLTextPage operatePage = zlTextView.getTextpager(ZLViewEnums.PageIndex.current);
        // A page with no start cursor has no position to key the bookmark on, so the failure toast
        // is shown instead.
        if (operatePage != null && operatePage.mStartCursor != null) {
            int operateStartPagerIndex = operatePage.mStartCursor.getParagraphIndex();
            String bookId = setting.getBookId();
            String volumeId = setting.getVolumeId();
            String chapterId = setting.getChapterId();
            // The key must match the paragraph-index string that addBookMark and isAddBookmark
            // use, or no row is deleted.
            BookmarkDao.getInstance().delete(bookId, volumeId, chapterId, operateStartPagerIndex + "");
            getView().Toast("删除书签成功！");
        } else {
            getView().Toast("删除书签失败！");
        }
    }

    @Override
    public void addBookMark(ReaderBookSetting setting, PagerInfo pageInfo) {
        FBView zlTextView = (FBView) ChapterManager.getInstance().getReaderView(setting.getChapterId());
        ZLTextPage operatePage = zlTextView.getTextpager(ZLViewEnums.PageIndex.current);
        if (operatePage != null && operatePage.mStartCursor != null) {
            ZLTextWordCursor startCursor = operatePage.mStartCursor;
            // The description is an AutoTextSnippet of at most BookMarkSize (80) characters taken
            // from the page start, or null when the cursor is null.
            String desc = createBookmarkContent(BookMarkSize, startCursor);
            int operateStartPagerIndex = operatePage.mStartCursor.getParagraphIndex();
            // Despite the name, this is the element index within the start paragraph. Together
            // with the paragraph index, it is what startBookToMarks later passes to gotoPosition.
            int operateEndPagerIndex = operatePage.mStartCursor.getElementIndex();
            String bookId = setting.getBookId();
            String volumeId = setting.getVolumeId();
            String chapterId = setting.getChapterId();
            String chapterName = setting.getChapterName();
            BookmarkDao.getInstance().insert(
                    bookId, volumeId, chapterId, chapterName, desc, String.valueOf(operateStartPagerIndex), String.valueOf(operateEndPagerIndex)
            );
            getView().Toast("添加书签成功！");
        } else {
            getView().Toast("添加书签失败！");
        }
    }

    @Override
    public void clearChapterPageCaches(ReaderBookSetting chapterSetting) {
        drawView();
    }

    @Override
    public void drawView() {
        getView().drawFBView();
    }

    @Override
    public void getReaderChapter(ReaderBookSetting setting) {
        readerSetting = setting;
        // Arms startRecordRead so that the position loaded below is applied once the book is
        // drawn.
        needRestore = true;
        ShelfBook shelfBook = setting.getBookInfo();
        // The book path is set to the book id, and that id is the key later passed to
        // BookLoadTask.
        shelfBook.setBookPath(shelfBook.getBookId());
        loadReadRecord();
    }

    @Override
    public boolean isAddBookmark(ReaderBookSetting setting, String chapterId, int operateStartPagerIndex) {
        FBView zlTextView = (FBView) ChapterManager.getInstance().getReaderView(setting.getChapterId());
        ZLTextPage operatePage = zlTextView.getTextpager(ZLViewEnums.PageIndex.current);
        boolean isBoolmark = false;
        if (operatePage != null && operatePage.mStartCursor != null) {
            String bookId = setting.getBookId();
            String volumeId = setting.getVolumeId();
            int operateStartPagerIndex2 = operatePage.mStartCursor.getParagraphIndex();
            if (BookmarkDao.getInstance().find(bookId, volumeId, chapterId, operateStartPagerIndex2 + "") != null) {
                isBoolmark = true;
            }
        }
        return isBoolmark;
    }


    @Override
    public void startBookToCatalogue(ReaderBookSetting setting, Object chapter) {
        TOCTree tocTree = (TOCTree) chapter;
        // A catalogue entry jumps to element 0 of the paragraph its TOC reference points to.
        gotoPosition(setting, tocTree.getReference().ParagraphIndex, 0);
    }


    @Override
    public void startBookToMarks(ReaderBookSetting setting, Object markBean, PagerInfo pagerinfo) {
        // Only ReaderRecordInfo items carry a position; any other object is ignored.
        if (markBean instanceof ReaderRecordInfo) {
            ReaderRecordInfo recordInfo = (ReaderRecordInfo) markBean;
            gotoPosition(setting, recordInfo.getParagraphIndex(), recordInfo.getElementIndex());
        }
    }


    @Override
    public void startRecordRead(ReaderBookSetting setting) {
        if (needRestore) {
            needRestore = false;
            ChapterPosition chapterPosition = setting.getChapterPosition();
            if (chapterPosition != null) {
                gotoPosition(setting, chapterPosition.getParagraphIndex(), chapterPosition.getElementIndex());
                // Clearing the position keeps a later call from jumping back to it.
                setting.setChapterPosition(null);
            } else {
                // With no saved position, an epub opens at its first TOC entry; other formats stay
                // where the view already is.
                if (setting.getEpub()) {
                    List<TOCTree> tocTrees = loadTocTrees(setting.getChapterId());
                    if (tocTrees != null && tocTrees.size() > 0) {
                        TOCTree tocTree = tocTrees.get(0);
                        gotoPosition(setting, tocTree.getReference().ParagraphIndex, 0);
                    }
                }
            }
        }
    }


    @Override
    public void updateCatalogueList(String chapterId) {
        List<TOCTree> tocTrees = loadTocTrees(chapterId);
        // The view works out which TOC entry holds the current page, so the list can mark it.
        TOCTree currtTOCTRee = getView().getTxtOrEpubCurrtChapter(ZLViewEnums.PageIndex.current);
        ((ReaderView2) getView()).setChapterPositionToList(currtTOCTRee, tocTrees);
    }


    public void loadBook(String path, BookModel bookModel) {
        loadTocTrees(path);
        drawView();
    }

    public void gotoPosition(ReaderBookSetting chapterSetting, int startIndex, int endIdnex) {
        // The move runs later on the UI thread through GotoPositionTask, so this method returns
        // before the view has moved.
        getView().runOnUiThread(new GotoPositionTask(this, chapterSetting, startIndex, endIdnex));

    }

    public void restoreRecordPosition(ReaderRecordInfo info) {
        if (info != null) {
            // Built from the setting's book, volume and chapter plus the record's paragraph and
            // element indexes; startRecordRead reads it back.
            ChapterPosition chapterPosition = new ChapterPosition(readerSetting.getBookId(), readerSetting.getVolumeId(), readerSetting.getChapterId(), info.getParagraphIndex(), info.getElementIndex());
            readerSetting.setChapterPosition(chapterPosition);
        }
        // Loading starts whether or not a record was found. With none, startRecordRead falls back
        // to the first TOC entry for epubs.
        onChapterChanged(readerSetting.getBookId(), readerSetting.getChapterId());
    }

    public List<TOCTree> loadTocTrees(String path) {
        // Example: after a successful call for book A, a call with any other path still returns
        // A's list.
        if (tocTrees != null && tocTrees.size() > 0) {
            return tocTrees;
        }
        // Models are registered under a path key, as EpubReaderPresenter.loadBook does with
        // putBookModel.
        BookModel bookModel = (BookModel) ChapterManager.getInstance().getBookModels().get(path);
        ZLTree<TOCTree> tocTree = bookModel.TOCTree;
        if (tocTree != null) {
            tocTrees = tocTree.subtrees();
            return tocTrees;
        }
        return null;
    }

    public void onChapterChanged(String path, String chapterId) {
        // chapterId is not passed on; the load is keyed only by path.
        BookLoadTask.start(this, path);
    }


}
