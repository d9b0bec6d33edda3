/*
 * Applies a loaded bookmark list to the fragment: it stores the list as the fragment's bookMarks,
 * feeds it to the adapter and shows or hides the empty view.
 */
package com.obsalio.bookreader.readView.slideslip;

import com.obsalio.bookreader.readView.LoadEmptyView;

import java.util.List;

class BookMarkRefreshTask implements Runnable {
   final BookMarkFragment fragment;
   final List list;
   BookMarkRefreshTask(BookMarkFragment bookMarkFragment, List list) {
      this.fragment = bookMarkFragment;
      this.list = list;

   }

   public void run() {
      // When the adapter is null nothing changes, not even the fragment's stored list.
      if (this.fragment.bookMarkAdapter != null) {
         this.fragment.bookMarks = this.list;
         fragment.bookMarkAdapter.setBookMarks(this.list);

         if (this.list != null && this.list.size() > 0) {
            fragment.emptyView.hideAll();
         } else {
            fragment.emptyView.showEmpty(LoadEmptyView.EmptyType.NO_DATA2, -1, "");
         }

      }
   }
}
