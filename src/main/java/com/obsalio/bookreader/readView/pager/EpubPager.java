/*
 * Renders EPUB pages into a PageViewHolder using the FBView that ChapterManager keeps for a
 * chapter. renderPage shows either an inserted ad page (index -1) or content, and reports the page
 * to pageEndListener. renderAdPage then refreshes the page number from the view's page position
 * and the chapter name from the activity's table of contents, and starts the reading record.
 */
package com.obsalio.bookreader.readView.pager;

import android.content.Context;
import android.text.TextUtils;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.readView.ReadLayout;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class EpubPager extends ReadPagerManager {

    public EpubPager(Context context, ReaderBookSetting bookSetting) {
        super(context, bookSetting);
    }

    private void startRecord(){
        ((ReaderActivity)context).getPresenter().startRecordRead(bookSetting);
    }

    @Override
    public void renderPage(PageViewHolder pager, String chapterId, int pageIndex, ZLViewEnums.PageIndex pageDirect) {
        // Each render binds a new retry listener to this holder and clears any loading or error
        // state left from earlier use.
        pager.pageLoader.setRetryListener(new EpubRetryListener(this , pager));
        pager.pageLoader.hideLoading();
        pager.toggleAdView(false);
        pager.renderBook();
        // An index of -1 marks an inserted ad page: only the ad view is shown and no content is
        // bound.
        if(pageIndex == -1){//广告界面
            pager.setChapterAdType3("show_insert");
            pager.toggleAdView(true);
        }
        else{
            //显示Content
            pager.battery.setElectric(pageMargin);
            pageEndListener.onPageLoaded(pager,chapterId,pageDirect,pageIndex);
            FBView fbView = (FBView) ChapterManager.getInstance().getView(chapterId);
            pager.setPageContent(fbView , pageDirect,chapterId,pageEndListener);
        }
    }

    public void updateProgress(PageViewHolder pagerCallback,ZLViewEnums.PageIndex pageDirect){
        // The position always comes from the view of bookSetting's current chapter, not from a
        // passed-in chapter, and reads as Current/Total, for example 3/12.
        ZLTextView.PagePosition pagePosition = ((FBView) ChapterManager.getInstance().getView(bookSetting.getChapterId())).pagePosition(pageDirect);
        pagerCallback.setPageNumberText(pagePosition.Current + "/" + pagePosition.Total);
    }

    public void attachLayout(ReadLayout readLayout){
        super.releaseView(readLayout);
    }

    @Override
    public void renderAdPage(PageViewHolder holder, String chapterId, ZLViewEnums.PageIndex pageIndex, int pageNumber, int rectViewWidth, int rectViewHeight) {
        // Updates the page number, chapter name and reading record for the page shown; the size
        // arguments are not used here.
        updateProgress(holder, pageIndex);
        updateChapterName(holder, pageIndex);
        startRecord();
    }
    public void updateChapterName(PageViewHolder pagerCallback,ZLViewEnums.PageIndex pageDirect){
        TOCTree txtOrEpubCurrtChapter = ((ReaderActivity)context).getTxtOrEpubCurrtChapter(pageDirect);
        String chapterName;
        // With no table-of-contents entry, the chapterId field is shown and bookSetting is left
        // unchanged.
        if(txtOrEpubCurrtChapter == null){
            chapterName = chapterId;
        }
        else{
            chapterName = txtOrEpubCurrtChapter.getText();
            bookSetting.setChapterName(chapterName);
            // The full title is saved to bookSetting before display. A missing or empty title
            // shows chapterId, and a longer one is cut: a 15-character title keeps its first 11
            // characters.
            chapterName = TextUtils.isEmpty(chapterName) ? chapterId : (chapterName.length()>10 ? chapterName.substring(0,11) : chapterName);
        }
        pagerCallback.setChapterName(chapterName);
    }

    @Override
    public void onPageIndexChanged(ReadLayout readLayout, ZLViewEnums.PageIndex pageIndex) {
        PageViewHolder holder = getHolder(readLayout);
        holder.bookView.setPageIndex(pageIndex);
    }

}
