/*
 * Retry action for EpubPager pages: it switches the holder's loader to loading and asks
 * ReaderActivity to reload the book setting's current chapter. The error state returns if that
 * call returns false.
 */
package com.obsalio.bookreader.readView.pager;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.readView.LoadStatusView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;

class EpubRetryListener implements LoadStatusView.RetryListener{
    final EpubPager epubPager;
    final PageViewHolder pagerCallback;

    EpubRetryListener(EpubPager epubPager, PageViewHolder pagerCallback) {
        this.epubPager = epubPager;
        this.pagerCallback = pagerCallback;
    }

    @Override
    public void onRetry() {
        pagerCallback.pageLoader.showLoading();
        // The reload targets bookSetting's current chapter, which may differ from the chapter
        // shown in this holder.
        boolean success = ((ReaderActivity)epubPager.context).startUpdateChapter(epubPager.bookSetting.getChapter());
        if(!success){
            pagerCallback.pageLoader.showError();
        }
    }
}
