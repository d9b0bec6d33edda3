/*
 * Carries the result of an ad load for a page back into the pager. Each AdController callback
 * stamps the holder's ad type and records the page in IksPager, using the direction, chapter id
 * and zero-based page number captured when the load began.
 */
package com.obsalio.bookreader.readView.pager;

import com.obsalio.bookreader.readView.ad.AdController;
import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

class ChapterEndCallback implements AdController.AdListener{

    final PageViewHolder pagerCallback;
    final ZLViewEnums.PageIndex pageIndex;
    final String chapterId;
    final int pageNumber;
    final IksPager iksPager;
    ChapterEndCallback(IksPager iksPager, PageViewHolder pagerCallback, ZLViewEnums.PageIndex pageIndex, String chapterId, int pageNumber) {
        this.iksPager = iksPager;
        this.pagerCallback = pagerCallback;
        this.pageIndex = pageIndex;
        this.chapterId = chapterId;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onPageEnd(boolean isChapterEnd) {
        // pageNumber is zero-based, so the stored number adds one; for example, page 4 is recorded
        // as 5. Whether the ad ended a chapter or only a shown page selects chapter_end or
        // show_end.
        pagerCallback.setChapterAdType3(isChapterEnd ? "chapter_end" : "show_end");
        iksPager.updatePagerInfo(pageIndex,chapterId,isChapterEnd?"chapter_end":"show_end", pageNumber+1);
    }

    @Override
    public void onChapterEnd() {
        pagerCallback.setChapterAdType3("chapter_end");
        iksPager.updatePagerInfo(pageIndex,chapterId,"chapter_end", pageNumber+1);
    }
}
