/*
 * Links page loading to page turning: onPageLoaded stores the holder, chapter, direction and page
 * number of the last loaded page. onPageChanged passes them, with the new width and height, to the
 * pager's renderAdPage. onPageLoaded must run first, because until then the stored references are
 * null and the page number is 0.
 */
package com.obsalio.bookreader.readView.pager;

import app.reader.listener.PageTurnListener;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

class PageAnimationListener implements PageTurnListener {

    final ReadPagerManager pager;
    private ReadPagerManager.PageViewHolder pagerCallback;
    private String chapterId;
    private ZLViewEnums.PageIndex pageIndex;
    private int pageNumber;

    PageAnimationListener(ReadPagerManager pager){
        this.pager = pager;
    }

    @Override
    public void onPageLoaded(ReadPagerManager.PageViewHolder pagerCallback,
                             String chapterId, ZLViewEnums.PageIndex pageIndex, int pageNumber) {
        this.pagerCallback = pagerCallback;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onPageChanged(int w, int h) {
        pager.renderAdPage(pagerCallback,chapterId,pageIndex,pageNumber, w, h);
    }
}
