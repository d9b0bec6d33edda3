/*
 * Singleton that turns a list of ad slot codes into per-area show events and broadcasts them to
 * listeners. showHieAdView maps each recognised code to an area name and calls adShowOperation,
 * which notifies every listener in the inherited mListeners collection while holding that
 * collection's lock.
 */
package com.obsalio.bookreader.manager.vip;

import com.obsalio.bookreader.manager.base.BaseManager;

/**
 * 描述：阅读器控制广告显示
 */

public class ReaderBookADManager extends BaseManager<ReaderBookADManager.AdShowListener> {

    /**
     * Created lazily by instance(); the synchronized method stops two threads from each building
     * an instance.
     */
    private static ReaderBookADManager sInstance;

    private ReaderBookADManager() {
    }

    public static synchronized ReaderBookADManager instance() {
        if (sInstance == null) {
            sInstance = new ReaderBookADManager();
        }
        return sInstance;
    }

    /**
     * 广告显示事件通知
     *
     * @param forceRefresh 强制刷新广告
     */
    public void adShowOperation(String area, boolean forceRefresh, int height) {
        // Listeners run on the caller's thread, inside the lock on mListeners.
        synchronized (mListeners) {
            for (AdShowListener listener : mListeners) {
                listener.onAdShow(area, forceRefresh, height);
            }
        }
    }

    /**
     * 显示广告
     *
     * @param hieAdCodes 广告位列表
     * @param forceEvent 强制刷新广告
     * @param hideBottom 隐藏底部广告
     */
    public void showHieAdView(String[] hieAdCodes, boolean forceEvent, boolean hideBottom) {
        // A null or empty code array fires no events.
        if (hieAdCodes == null || hieAdCodes.length == 0)
            return;
        for (int i = 0; i < hieAdCodes.length; i++) {
            // Unknown codes are ignored and repeated codes fire again. Only "bottom" and "top"
            // pass forceEvent on; the other two areas always get false, and height is always 0.
            // Example: {"GG-30","GG-84"} with hideBottom true fires only "top".
            switch (hieAdCodes[i]) {
                //底部
                case "GG-30":
                    if (!hideBottom)
                        adShowOperation("bottom", forceEvent, 0);
                    break;
                //章节尾
                case "GG-78":
                    adShowOperation("chapter_end", false, 0);
                    break;
                //页码插入
                case "GG-31":
                    adShowOperation("pager_number_insert", false, 0);
                    break;
                //顶部
                case "GG-84":
                    adShowOperation("top", forceEvent, 0);
                    break;
            }
        }
    }

    public interface AdShowListener {
        void onAdShow(String area, boolean forceRefresh, int height);
    }
}
