/*
 * Renders plain-text pages into a PageViewHolder from ChapterManager. Each render binds a
 * ChapterRetryListener, clears the loader and writes a one-based page number, then sets the text
 * page when both the page and the view are found. renderAdPage does nothing, so no ad page is
 * drawn here.
 */
package com.obsalio.bookreader.readView.pager;

import android.content.Context;

import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.chapter.ChapterPageInfo;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public class TxtPager extends ReadPagerManager {

    public TxtPager(Context context, ReaderBookSetting bookSetting) {
        super(context, bookSetting);
    }

    @Override
    public void renderPage(PageViewHolder pager, String chapterId, int pageIndex, ZLViewEnums.PageIndex pageDirect) {
        pager.pageLoader.setRetryListener(new ChapterRetryListener(this , pager));
        pager.pageLoader.hideLoading();
        // Without page info the count stays 1; with 8 pages, page index 2 shows 3/8.
        int pageCount = 1;
        ChapterPageInfo pageInfo = ChapterManager.getInstance().getPageInfo(chapterId);
        if (pageInfo != null) {
            pageCount = pageInfo.getPageCount();
        }
        pager.setPageNumberText(pageIndex + 1 + "/" + pageCount);
        ZLTextPage page = ChapterManager.getInstance().getPage(chapterId, pageIndex);
        FBView fbView = (FBView) ChapterManager.getInstance().getView(bookSetting.getBookId());
        // When the page or the view is missing, the number is still shown but no text is set.
        if(page != null && fbView != null){
            boolean last = (pageIndex == pageCount - 1);
            if (last) {
                adSwitch.isOpen("pager_number_insert");
            }
            pager.setTextPage(fbView , page);
        }
    }

    @Override
    public void renderAdPage(PageViewHolder holder, String chapterId, ZLViewEnums.PageIndex pageIndex, int pageNumber, int rectViewWidth, int rectViewHeight) {

    }
}
