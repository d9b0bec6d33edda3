/*
 * Retry action for IksPager pages: it switches the holder's loader to loading and asks
 * ReaderActivity to reload the book setting's current chapter. The loader shows the error state
 * again if that call returns false.
 */
package com.obsalio.bookreader.readView.pager;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.readView.LoadStatusView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;

class IksRetryListener implements LoadStatusView.RetryListener{
    final IksPager iksPager;
    final PageViewHolder pagerCallback;

    IksRetryListener(IksPager iksPager, PageViewHolder pagerCallback) {
        this.iksPager = iksPager;
        this.pagerCallback = pagerCallback;
    }

    @Override
    public void onRetry() {
        pagerCallback.pageLoader.showLoading();
        BookChapter chapter = iksPager.bookSetting.getChapter();

        // The pager's context must be a ReaderActivity for this cast; a true result leaves the
        // loading state in place.
        boolean success = ((ReaderActivity)iksPager.context).startUpdateChapter(chapter);
        if(!success){
            pagerCallback.pageLoader.showError();
        }
    }
}
