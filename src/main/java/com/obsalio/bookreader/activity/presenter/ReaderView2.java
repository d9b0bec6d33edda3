/*
 * Contract the reader activity fulfils for the presenters. It covers error and toast display,
 * catalogue list updates, posting to the UI thread, drawing for the epub, FB and Iks views, and
 * chapter-cache callbacks. Presenters and listeners check isFinishing before calling back from
 * asynchronous work.
 */
package com.obsalio.bookreader.activity.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.obsalio.bookreader.base.mvp.MvpView;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.manager.external.BookReaderOuputManmage;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.manager.style.StyleManager;

import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public interface ReaderView2 extends MvpView, ExternalManager.ExternalEventListener, BookReaderOuputManmage.OutputListener, StyleManager.StyleListener {


    //=====================外部依赖======================
    Activity getActivity();

    void Toast(String toast);

    /**
     * Read as {width, height} of the reading view. EpubReaderPresenter.loadBook polls it until
     * both are positive, so null or zeros before layout only delay loading.
     */
    int[] getBookReaderViewWh();

    //=====================Presenter依赖======================
    void error(String errorContent, boolean isActivityFinish);

    //更新章节列表
    void setChapterPositionToList(List<BookVolume> bookVolumes);

    /**
     * Receives the entry holding the current page and the full TOC list used to build the
     * catalogue.
     */
    void setChapterPositionToList(TOCTree tocTree, List<TOCTree> currtTOCTRee);

    void setCatalogueListError(String errorContent);
    void setBookName(String bookName);
    //更新 idea 数量
    void loadIdeaCount(String bookId, List<String> parents);
    //到点 runUi
    void runOnUiThread(Runnable runnable);
    //=====================EpubPresenter依赖======================
    TOCTree getTxtOrEpubCurrtChapter(ZLViewEnums.PageIndex index);


    //=====================FBActivity依赖======================
    Context getContext();

    String getBookId();


    Window getWindow();

    //=====================视图操作======================
    void drawEpubView();

   void drawFBView();

    void drawIksView();

    void startActivity(Intent intent);

    void overridePendingTransition(int enterAnim, int exitAnim);

    @Override
    void finish();

    /**
     * Checked before asynchronous results are delivered, so a closing activity is not updated.
     */
    boolean isFinishing();


    //========================ChangeChapter=========================
    void chapterCacheError(String chapterId);

    void chapterCacheSucceed(BookChapter bookChapter);

    void chapterAlreadySucceed(String chapterId);

    String getPreChapterId();

    boolean getNext();



    void dismissLoading();

    void error(int error, String msg);

    int getShowPageNumber();
}
