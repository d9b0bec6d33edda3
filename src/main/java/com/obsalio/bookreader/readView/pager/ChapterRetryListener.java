/*
 * Retry action for TxtPager pages: it switches the holder's loader to loading and asks
 * ReaderActivity to reload the book setting's current chapter. If that call returns false, the
 * error state is shown again.
 */
package com.obsalio.bookreader.readView.pager;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.readView.LoadStatusView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;

class ChapterRetryListener implements LoadStatusView.RetryListener{


    final TxtPager pagerCallback;
    final PageViewHolder pager;

    ChapterRetryListener(TxtPager pagerCallback , PageViewHolder pager){
        this.pagerCallback = pagerCallback;
        this.pager = pager;
    }

    @Override
    public void onRetry() {
        pager.pageLoader.showLoading();
        // The context is cast to ReaderActivity, so the pager must be created with that activity.
        boolean success = ((ReaderActivity)pagerCallback.context).startUpdateChapter(pagerCallback.bookSetting.getChapter());
        if(!success){
            pager.pageLoader.showError();
        }
    }
}
