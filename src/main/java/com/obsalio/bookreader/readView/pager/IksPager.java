/*
 * Renders pages of a chapter-based book into PageViewHolders and keeps PagerInfo records of what
 * each page slot shows. renderPage resets the holder, then branches on the index: -1 is an
 * inserted ad page, -2 is loading, -3 is a load error, and any other value is a zero-based page
 * from ChapterManager. Each branch stamps an ad type and, through updatePagerInfo, writes the
 * chapter id, show type and page number into the slot for the page direction. onPageHeightChanged
 * rotates those slots, and a chapter's last page may start an ad load whose ChapterEndCallback
 * writes the record instead.
 */
package com.obsalio.bookreader.readView.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.chapter.ChapterPageInfo;
import com.obsalio.bookreader.readView.ReadLayout;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public class IksPager extends ReadPagerManager {

    public IksPager(Context context, ReaderBookSetting bookSetting) {
        super(context, bookSetting);
    }

    @Override
    public void renderPage(PageViewHolder pager, String chapterId, int pageIndex, ZLViewEnums.PageIndex pageDirect) {
        // Each render rebinds retry to this holder and clears what the holder showed before:
        // loader state, ad controller, ad view, year content, bookmark icon and reward ad. Later
        // branches show these again as needed.
        pager.pageLoader.setRetryListener(new IksRetryListener(this , pager));
        pager.pageLoader.hideLoading();
        pager.adController.reset();
        pager.toggleAdView(false);
        pager.renderBook();
        pager.hideYearContent();
        pager.hideMarkIcon();
        pager.hideRewardAd();
        //判断加载状态
        if(pageIndex == -1){//广告界面
            pager.setChapterAdType3("show_insert");
            pager.setIdeaVisible(chapterId, View.GONE);
            pager.toggleAdView(true);//广告界面的时候隐藏其他文本
            pager.setViewVisible("menu_view",false);
            pager.setViewVisible("chaptername_view",false);
            pager.setViewVisible("time_view",false);
            pager.setViewVisible("electric_view",false);
            pager.setViewVisible("bookname_view",false);
            pager.setViewVisible("pagenumber_view",false);
            pager.setViewVisible("read_tasK",false);
            updatePagerInfo(pageDirect,"","show_insert",0);
        }
        else{
            // Non-ad pages restore the chrome the ad branch hides, because the same holder may
            // have shown an ad page before.
            pager.setViewVisible("menu_view",true);
            pager.setViewVisible("chaptername_view",true);
            pager.setViewVisible("time_view",true);
            pager.setViewVisible("electric_view",true);
            pager.setViewVisible("bookname_view",true);
            pager.setViewVisible("pagenumber_view",true);
            pager.setViewVisible("read_tasK",true);
            // Names resolve only for the current chapter and its direct neighbours; any other
            // chapter shows the chapterId field.
            String chapterName=findChapterName(chapterId);
            pager.battery.setElectric(pageMargin);
            pager.setChapterName(chapterName);
            // Loading (-2) and error (-3) show the loader's matching state with a fixed 1/1 page
            // number, and record page 0.
            if(pageIndex == -2){//加载中
                pager.setIdeaVisible(chapterId, View.GONE);
                pager.pageLoader.showLoading();
                pager.setPageNumberText(1 + "/" + 1);
                pager.setChapterAdType3("toLoad");
                updatePagerInfo(pageDirect,chapterId,"toLoad",0);
            }
            else if(pageIndex == -3){//加载出错
                pager.setIdeaVisible(chapterId, View.GONE);
                pager.pageLoader.showError();
                pager.setPageNumberText(1 + "/" + 1);
                pager.setChapterAdType3("error");
                updatePagerInfo(pageDirect,chapterId,"error",0);
            }
            else{
                // The count falls back to 1 and the case is logged when the chapter has no page
                // info.
                int pageCount = 1;
                ChapterPageInfo pageInfo = ChapterManager.getInstance().getPageInfo(chapterId);
                if (pageInfo != null) {
                    pageCount = pageInfo.getPageCount();
                }
                else{
                    AppLogger.log("阅读器中异常","ChapterPageManager==null");
                }
                pager.setIdeaVisible(chapterId,View.VISIBLE);
                // The index is shown one-based and then restored for the lookup: index 0 of a
                // 12-page chapter shows 1/12 and fetches page 0.
                pager.setPageNumberText(++pageIndex + "/" + pageCount);
                ZLTextPage page = ChapterManager.getInstance().getPage(chapterId, --pageIndex);
                FBView fbView = (FBView) ChapterManager.getInstance().getView(chapterId);
                // If either the page or the chapter view is missing, the else branch records an
                // end page with no chapter.
                if(page != null && fbView != null){
                    pager.setTextPage(fbView , page);
                    pager.checkBookmark(chapterId, page);
                    boolean isChapterEnd = false;
                    // The top reward ad is shown on any content page while that switch is open.
                    if(adSwitch.isOpen("top")){
                        pager.showRewardAd();
                    }


                    // With pageCount 12, index 11 is the chapter's last page.
                    if (pageIndex == pageCount - 1) {
                        Log.e("测试绘制","isChapterEnd = true;");
                        isChapterEnd = true;
                    }

                    // On the last page, an open chapter_end switch or an end-of-chapter
                    // recommendation starts an ad load sized to the page. In that case
                    // ChapterEndCallback writes the ad type and pager info later, not this method.
                    if(isChapterEnd && (((ReaderActivity)context).showChapterEndRecommend() ||
                            adSwitch.isOpen("chapter_end"))){
                        int[] size = fbView.getPageSize(page);
                        renderAdPage(pager, chapterId, pageDirect, pageIndex, size[0],size[1]);
                    }
                    else if(isChapterEnd){
                        pager.setChapterAdType3("chapter_end");
                        updatePagerInfo(pageDirect,chapterId,"chapter_end",pageIndex+1);
                    }
                    else{
                        pager.setChapterAdType3("normal");
                        updatePagerInfo(pageDirect,chapterId,"normal",pageIndex+1);
                    }
                    // Year content fills the title area of a chapter's first page, and only while
                    // the title_end switch is open.
                    if(pageIndex == 0){//第章第一页显示开关
                        if(adSwitch.isOpen("title_end")){
                            pager.showYearContent(fbView.getTitleArea(page));
                        }
                    }
                }
                else{
                    Log.e("测试绘制","zlTextPage==null");
                    updatePagerInfo(pageDirect,"","end", 0);
                    pager.setChapterAdType3("end");
                }
            }
        }
    }


    @Override
    public void onPageHeightChanged(int pageDirect) {
        // Direction 1 moves next to prev, current to next and extra to current, then empties
        // extra. Direction 2 moves extra to prev, current to extra and next to current, then
        // empties next. Any other value changes nothing.
        if(pageDirect == 1){
            try {
                prevPagerInfo= (PagerInfo) nextPagerInfo.clone();
                nextPagerInfo= (PagerInfo) currentPagerInfo.clone();
                currentPagerInfo= (PagerInfo) extraPagerInfo.clone();
                extraPagerInfo.reset();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if(pageDirect == 2){
            try {
                prevPagerInfo = (PagerInfo) extraPagerInfo.clone();
                extraPagerInfo = (PagerInfo) currentPagerInfo.clone();
                currentPagerInfo = (PagerInfo) nextPagerInfo.clone();
                nextPagerInfo.reset();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    public boolean canShowAd(ReadLayout readLayout) {
        // Ads are allowed only when the layout's page position is -1.
        return readLayout.getPagePosition()==-1;
    }


    /**
     * The name starts as the chapterId field, not the argument, so an unmatched id shows that
     * field. Current, previous and next chapters are checked in turn, and a later match overrides
     * an earlier one.
     */
    private String findChapterName(String chapterId) {
        String chapterName = this.chapterId;
        BookChapter currentChapter = bookSetting.getChapter();
        if (currentChapter == null) {
            return chapterName;
        }
        if (currentChapter.getChapterId().equals(chapterId)) {
            chapterName = currentChapter.getChapterName();
        }

        boolean isPreChapter = currentChapter.getPreChapter() != null && currentChapter.getPreChapter().getChapterId().equals(chapterId);
        if (isPreChapter) {
            chapterName = currentChapter.getPreChapter().getChapterName();
        }

        boolean isNextChapter = currentChapter.getNextChapter() != null && currentChapter.getNextChapter().getChapterId().equals(chapterId);
        if (isNextChapter) {
            chapterName = currentChapter.getNextChapter().getChapterName();
        }
        return chapterName;
    }

    @Override
    public void renderAdPage(PageViewHolder holder, String chapterId, ZLViewEnums.PageIndex pageIndex, int pageNumber, int rectViewWidth, int rectViewHeight) {
        // The callback captures direction, chapter and zero-based page so the ad result fills the
        // right PagerInfo slot.
        holder.adController.loadAd(pageIndex,rectViewWidth,rectViewHeight,new ChapterEndCallback(this,holder, pageIndex,chapterId,pageNumber));
    }

    public void updatePagerInfo(ZLViewEnums.PageIndex pageDirect, String chapterId, String pageShowType, int pageNum){
        // Direction picks the slot: previous writes nextPagerInfo, current writes
        // currentPagerInfo, and next writes extraPagerInfo. Any other direction, including null,
        // writes nothing.
        if( pageDirect == ZLViewEnums.PageIndex.previous){
            fillPagerInfo(nextPagerInfo,pageShowType,chapterId, pageNum);
        }
        else if( pageDirect == ZLViewEnums.PageIndex.current){
            fillPagerInfo(currentPagerInfo,pageShowType,chapterId, pageNum);
        }
        else if( pageDirect == ZLViewEnums.PageIndex.next){
            fillPagerInfo(extraPagerInfo,pageShowType,chapterId, pageNum);
        }
    }

    /**
     * A null record is skipped.
     */
    public void fillPagerInfo(PagerInfo pagerInfo, String pageShowType, String chapterId, int pageNum){
        if(pagerInfo != null){
            pagerInfo.setPageNumber(pageNum);
            pagerInfo.setChapterId(chapterId);
            pagerInfo.setPageShowType(pageShowType);
        }
    }

    @Override
    public void releaseView(View root) {
        super.releaseView(root);
    }
}
