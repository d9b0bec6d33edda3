/*
 * Handles the recommendation popup in the reader. Quitting logs a click and finishes the reader,
 * tapping a book opens it on the details page, and continuing to read only logs. The close and
 * book handlers do nothing once the activity is gone or finishing.
 */
package com.zalratec.inter;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.reader.index.entity.BillBoardBookInfo;
import com.ixneren.reader.ui.dialog.ReadExitRecommendPopup;
import com.ixneren.reader.util.EventLogger;
import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.manager.external.ExternalManager;

class ExitRecommendPopupListener implements ReadExitRecommendPopup.PopupListener {
    final ReaderView2 activity;

    final ReaderPresenter2 owner;

    ExitRecommendPopupListener(ReaderPresenter2 owner, ReaderView2 activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClose() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventLogger.getInstance().logEvent("recommend_book_window_buttonclick", "退出");
        activity.finish();
    }

    @Override
    public void onBookClick(BillBoardBookInfo bookInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The tapped entry is copied into a ShelfBook typed with the ordinal of Type_IxneRen, and
        // that ShelfBook is what the click log and ExternalManager.openBook receive. The reader
        // itself stays open.
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setBookId(bookInfo.getBookid());
        shelfBook.setAuthorName(bookInfo.getAuthorName());
        shelfBook.setBookName(bookInfo.getNewBookName());
        shelfBook.setBookImgUrl(bookInfo.getCover());
        shelfBook.setBookType(IBook.BookType.Type_IxneRen.ordinal());
        EventLogger.getInstance().logRecommendClick(shelfBook, "RecommendedPositonClick", "",
                "", "弹窗-图书推荐", "阅读器", "TOREAD");
        ExternalManager.getInstance().openBook(activity.getActivity(), shelfBook, "book_details_page");
    }

    @Override
    public void onContinueRead() {
        EventLogger.getInstance().logEvent("recommend_book_window_buttonclick", "继续阅读");
    }
}
