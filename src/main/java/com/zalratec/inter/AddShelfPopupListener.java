/*
 * Handles the buttons of the add-to-shelf popup in the reader. Adding saves the book through the
 * owning presenter, records the shelf add with its chapter position and closes the reader.
 * Quitting removes the book from the shelf and closes the reader. Each button first logs a click
 * under one event name with its own label.
 */
package com.zalratec.inter;

import com.ixneren.reader.ui.dialog.ReadAddPopup;
import com.ixneren.reader.util.EventLogger;
import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.utils.ReaderRecordUtils;
import com.obsalio.bookreader.utils.ShelfUtils;

class AddShelfPopupListener implements ReadAddPopup.PopupListener{
    final ReaderView2 activity;

    final ReaderBookSetting bookSetting;

    final ReaderPresenter2 owner;

    AddShelfPopupListener(ReaderPresenter2 owner, ReaderView2 activity, ReaderBookSetting bookSetting) {
        this.owner = owner;
        this.activity = activity;
        this.bookSetting = bookSetting;
    }

    @Override
    public void onAddToShelf() {
        EventLogger.getInstance().logEvent("window_addshelf_buttonclick", "加入书架");
        if (activity != null) {
            owner.addToShelf(bookSetting);
            // The volume id falls back to an empty string when the setting holds no chapter, and
            // the offset comes from the presenter's popupOffset field.
            ReaderRecordUtils.recordShelfAdd(bookSetting.getBookId(),
                    bookSetting.getChapter() != null ? bookSetting.getChapter().getVolumeId() : "",
                    bookSetting.getChapterId(), owner.popupOffset);
            activity.finish();
        }
    }

    @Override
    public void onCloseClick() {
        EventLogger.getInstance().logEvent("window_addshelf_buttonclick", "关闭");
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClose() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventLogger.getInstance().logEvent("window_addshelf_buttonclick", "退出");
        // The book is removed before finish is called, and only while the activity is alive, so a
        // repeated close on a finishing activity does nothing.
        ShelfUtils.removeFromShelf(bookSetting.getBookId());
        activity.finish();
    }
}
