/*
 * Receives the result of a bookmark query from BookmarkDao and hands the record list unchanged to
 * the fragment's onBookMarksLoaded.
 */
package com.obsalio.bookreader.readView.slideslip;

import com.obsalio.bookreader.bean.ReaderRecordInfo;
import com.obsalio.bookreader.db.BookmarkDao;

import java.util.List;

class BookMarkLoadCallback extends BookmarkDao.RecordQueryCallback {
   final BookMarkFragment fragment;

   BookMarkLoadCallback(BookMarkFragment bookMarkFragment) {
      this.fragment = bookMarkFragment;
   }

   @Override
   protected void onResult(List<ReaderRecordInfo> list) {
      this.fragment.onBookMarksLoaded(list);
   }
}
