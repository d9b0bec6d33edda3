/*
 * ConstraintLayout for a reader page that holds its position, page index, chapter id and chapter
 * ad type, and uses them to time chapter-end and insert ads. When setIndex makes the page current
 * it can send a deferred "chapter_end" event through ExternalManager and record when an insert ad
 * started. toggleInsertAd then flips a per-layout flag for calls inside a time window. The pending
 * flag and start time are static, shared by every ReadLayout.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.manager.external.ExternalManager;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * 描述： 控制广告的显示,隐藏
 */

public class ReadLayout extends ConstraintLayout {

    /**
     * -2 is the unset default; see isPageInsert for the meaning of -1.
     */
    private int pagePosition = -2;
    private ZLViewEnums.PageIndex pageIndex = ZLViewEnums.PageIndex.current;
    private String chapterId = "";
    //标志章节尾显示
    private static boolean showEndPending = false;
    //开始显示章节插屏广告时间
    private static long insertShowStartTime;
    //章节尾插屏广告以及当前视图广告状态
    private String chapterAdType = "normal";
    //章节途中插屏显示切换状态
    private boolean insertToggle = false;

    public ReadLayout(Context context) {
        this(context, null);
        init();
    }

    public void setPositionAndIndex(int position, ZLViewEnums.PageIndex index) {
        pagePosition = position;
        pageIndex = index;
    }

    public void clearIndex () {
        pageIndex = null;
    }

    public boolean isPageInsert() {
        // Example: position -1 with index next gives true, with current gives false; a null index
        // also gives true.
        return pagePosition == -1 && pageIndex != ZLViewEnums.PageIndex.current;
    }

    public String getChpaterId() {
        return chapterId;
    }

    public ZLViewEnums.PageIndex getIndex() {
        return pageIndex;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public String getShowAdType() {
        return chapterAdType;
    }

    public void setChapterAdType(String adType) {
        chapterAdType = adType;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setIndex(ZLViewEnums.PageIndex index) {
        pageIndex = index;
        if (pageIndex == ZLViewEnums.PageIndex.current) {
            // The pending check runs before the flag is set. Example: page A with "show_end"
            // becomes current and sets pending; page B, normal, then becomes current, so
            // "chapter_end" is sent and pending clears. If B is also "show_end", pending stays set
            // and no event is sent.
            if (showEndPending && !chapterAdType.equals("show_end")) {
                showEndPending = false;
                ExternalManager.instance().sendEvent("chapter_end");
            }

            if (chapterAdType.equals("show_end")) {
                showEndPending = true;
            }
            // getContext must be a ReaderActivity. The start time is recorded only when that
            // activity allows it and the page is "show_insert".
            if (((ReaderActivity)getContext()).getInsertShowTimeStart() && chapterAdType.equals("show_insert")) {
                insertShowStartTime = System.currentTimeMillis();
            }
        }
    }

    public void setPagePosition(int position) {
        pagePosition = position;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public ReadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     *
     * @param time 过滤广告视图显示最小时间间隔
     */
    public boolean toggleInsertAd(long time) {
        // Returns false unless this page is current and "show_insert". Inside the window, results
        // alternate true, false, true and so on. Example with time 3000: calls at 1 s and 2 s
        // after the start give true, then false; a call at 4 s resets and gives false. With no
        // recorded start, the time stays 0, so the window has always passed.
        if (pageIndex != ZLViewEnums.PageIndex.current) {
            return false;
        }
        if (!chapterAdType.equals("show_insert")) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() - insertShowStartTime) < time) {
            return insertToggle ^= true;
        } else {
            //超过时间间隔则重置切换状态
            insertToggle = false;
            return false;
        }
    }

    public ReadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

    }
}
