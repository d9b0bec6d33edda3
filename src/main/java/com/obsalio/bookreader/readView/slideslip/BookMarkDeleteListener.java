/*
 * Handles the confirm click of a bookmark-delete dialog: it closes the dialog, removes the stored
 * mark and asks the owning fragment to reload that book's bookmarks.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.app.Dialog;
import android.view.View;

import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.db.BookmarkDao;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BookMarkDeleteListener implements View.OnClickListener {
   final Dialog dialog;
   final ReaderRecordInfo info;
   final BookMarkFragment fragment;

   BookMarkDeleteListener(BookMarkFragment bookMarkFragment, Dialog dialog, ReaderRecordInfo marksInfo) {
      this.fragment = bookMarkFragment;
      this.dialog = dialog;
      this.info = marksInfo;
   }

   @SensorsDataInstrumented
   public void onClick(View v) {
      this.dialog.dismiss();
      // The mark is matched by book, volume and chapter ids plus the paragraph index turned into a
      // string, so index 12 becomes "12". The reload is issued after the delete call, for the same
      // book.
      BookmarkDao.getInstance().deleteMark(this.info.getBookId(), this.info.getVolumeId(), this.info.getChapterId(), this.info.getParagraphIndex() + "");
      fragment.loadBookMarks(this.info.getBookId());
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
   }
}
