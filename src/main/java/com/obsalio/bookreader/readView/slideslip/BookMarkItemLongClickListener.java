/*
 * Forwards a long press on a bookmark row to the fragment, looking the record up by row position
 * in the fragment's own bookMarks list rather than through the adapter.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.view.View;
import android.widget.AdapterView;

import com.obsalio.bookreader.bean.ReaderRecordInfo;

import java.util.List;

class BookMarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final BookMarkFragment fragment;

   BookMarkItemLongClickListener(BookMarkFragment bookMarkFragment) {
      this.fragment = bookMarkFragment;
   }

   public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
      List<ReaderRecordInfo> list = this.fragment.bookMarks;
      // Nothing is forwarded while the list is null or empty, but the press is still reported as
      // consumed by returning true.
      if (list != null && list.size() > 0) {
         this.fragment.onBookMarkLongClick((ReaderRecordInfo) fragment.bookMarks.get(position));
      }
      return true;
   }
}
