/*
 * Base presenter for the reader screens. Subclasses must supply chapter loading, catalogue jumps,
 * page-cache clearing and drawing. Every other hook defaults to doing nothing or returning false,
 * null, "" or -1. It also holds the reading direction, the bookmark snippet length and the
 * eye-care colour formula shared by the readers.
 */
package com.obsalio.bookreader.activity.presenter;

import android.graphics.Color;

import com.obsalio.bookreader.base.mvp.BaseMvpPresenter;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;

import java.util.List;

import org.geometerplus.fbreader.util.AutoTextSnippet;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public abstract class ReaderPresenter extends BaseMvpPresenter<ReaderView2> {


    /**
     * true for forward paging and false for backward; set by the chapter-caching overrides and
     * read through getNext.
     */
    public boolean isNext = true;

    public abstract void getReaderChapter(ReaderBookSetting setting);

    //添加书签
    public void addBookMark(ReaderBookSetting setting, PagerInfo info) {
    }

    //删除书签
    public void deleteBookMark(ReaderBookSetting setting, PagerInfo info) {
    }

    //判断当前是否是书签
    public boolean isAddBookmark(ReaderBookSetting setting, String chapterId, int position) {
        return false;
    }

    //判断当前是否是书签
    public boolean isAddBookmark(ReaderBookSetting setting, String chapterId, ZLTextPage pagerInfo) {
        return false;
    }

    public String createBookmarkContent(int maxLength, ZLTextWordCursor textWordCursor) {
        // A null cursor has no text to quote, so no snippet is built.
        if (textWordCursor.isNull()) {
            return null;
        }
        String text = new AutoTextSnippet(textWordCursor, maxLength).getText();
        return text;
    }

    public abstract void startBookToCatalogue(ReaderBookSetting setting, Object chapterItem);

    public void onlyChapterCacheOrTrun(String chapterId) {

    }

    public void startBookToMarks(ReaderBookSetting setting, Object catalogItem, PagerInfo pagerinfo) {
    }

    //============================缓存章节==============================
    //缓存章节
    public boolean cacheNextChapter(String nextChapterId) {
        return false;
    }

    public BookChapter getCurrtChapter(String currtChapterId) {
        return null;
    }

    public boolean cachePreChapter(String preChapterId) {
        return false;
    }

    public String getPreChapterId(){
        return "";
    }
    public void chapterAlreadySucceed(String chapterId) {
    }

    public void chapterCacheSucceed(BookChapter bookChapter) {
    }

    public void chapterCacheError(String chapterId) {
    }

    //============================Record Read==============================
    public void startRecordRead(ReaderBookSetting setting) {
    }

    //============================书籍页面跳转 章节==============================
    public int getChapterIndex(String currtChapterId){
        return -1;
    }




    //============================drawView==============================

    public abstract void clearChapterPageCaches(ReaderBookSetting setting);


    public abstract void drawView();

    public Object getNextChapter(String currtChapterId) {
        return null;
    }

    public Object getPreChapter(String currtChapterId) {
        return null;
    }

    //============================updateCatalogueList==============================

    public void updateCatalogueList(String chapterId) {

    }
    public void setChapterPosition(ReaderBookSetting chapterPosition){

    }

    public void settingEndPage(){

    }

    public void settingRecordPage(){

    }

    public int getEyecareColor(){
       // A value of 30 gives diff 0.375, which getColors turns into argb(67, 128, 116, 37).
       return getColors(30);
    }
    /**
     * Clamps the value to 10..80 and scales it by value/80, so alpha rises while red, green and
     * blue fall. For example, 80 gives argb(180, 10, 10, 0) and 10 gives argb(22, 176, 158, 52);
     * the int casts truncate.
     */
    public int getColors(int value) {
        if(value<10){
            value=10;
        }else if(value>80){
            value=80;
        }
        float diff = (float) value / (float) 80;
        return Color.argb((int)( 180 * diff), (int)(200 - (190 * diff)), (int)(180 - (170 * diff)),(int)(60 - (60 * diff)));
    }

    public boolean getNext(){
        return this.isNext;
    }
    /**
     * Maximum length of a bookmark description. The field is static and mutable, so a change
     * affects every presenter.
     */
    public static int BookMarkSize = 80;

    public boolean startUpdateChapter(BookChapter oailist){
        return false;
    }

    public boolean getVolumeSucceed(){
        return false;
    }
    public List<BookChapter> getChapterList(){
        return null;
    }
    public void jumpChapter(BookChapter chapter){

    }
    public void jumpChapter(ChapterPosition chapterPosition){


    }
}
