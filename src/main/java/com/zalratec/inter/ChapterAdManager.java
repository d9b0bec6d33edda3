/*
 * Routes the reader's ad calls to per-slot managers keyed by the position strings "bottom",
 * "pager_number_insert" and "chapter_end". A separate incentive manager is driven by its own
 * start, stop, resume and chapter-info calls. init must run first: until then, and after destroy,
 * the manager fields are null and the slot methods do nothing or return null or false. pagerInfo
 * feeds page changes to the bottom and insert managers. isAdAllowed and applyAdPolicy decide from
 * blocked-code lists and shared AdConfig state which slots may show.
 */
package com.zalratec.inter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import bridge.reader.api.core.EventTracker;

import com.ixneren.ads.AdConfig;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;
import com.zalratec.manager.ChapaterEndAdManmager;
import com.zalratec.manager.ChapterBottomAdManager;
import com.zalratec.manager.ChapterInstartAdManage;
import com.zalratec.manager.ChapterStimulateAdManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChapterAdManager implements EventTracker.ReaderPagerListener {

    private ChapterBottomAdManager bottomAdManager;

    private ChapaterEndAdManmager chapterEndAdManager;

    private ChapterInstartAdManage instartAdManager;
    
    private ChapterStimulateAdManager stimulateAdManager;

    private Context context;

    // 初始化各广告位的管理器
    @Override
    public void init(Context context) {
        // A new context first tears down the previous managers and the shared AdConfig state;
        // destroy also clears the context field, which is set again below. Passing the same
        // context skips the teardown, and the managers are simply rebuilt.
        if (this.context != context) {
            destroy();
        }
        this.context = context;
        bottomAdManager = new ChapterBottomAdManager(context);
        chapterEndAdManager = new ChapaterEndAdManmager(context);
        instartAdManager = new ChapterInstartAdManage(context);
        stimulateAdManager = new ChapterStimulateAdManager(context);
    }

    @Override
    public View getAdView(String position) {
        // Unknown positions fall through the switch and return null; the position must be
        // non-null, because a switch on a null String throws NullPointerException.
        View resultView = null;
        switch (position) {
            case "bottom":
                if (bottomAdManager != null) {
                    resultView = bottomAdManager.getAdView();
                }
                break;
            case "pager_number_insert":
                if (instartAdManager != null) {
                    resultView = instartAdManager.getAdView();
                }
                break;
            case "chapter_end":
                if (chapterEndAdManager != null) {
                    resultView = chapterEndAdManager.getAdView();
                }
                break;
        }
        return resultView;
    }

    @Override
    public boolean hasAdHeight(String position) {
        // Only the insert and chapter-end slots report a height; "bottom" and any other position
        // give false.
        boolean result = false;
        switch (position) {
            case "pager_number_insert":
                if (instartAdManager != null) {
                    result = instartAdManager.getAdHeight() > 0 ? true : false;
                }
                break;
            case "chapter_end":
                if (chapterEndAdManager != null) {
                    result = chapterEndAdManager.getAdHeight() > 0 ? true : false;
                }
                break;

        }
        return result;
    }

    @Override
    public void closeAd(String position) {
        // Only the insert slot can be closed; the bottom and chapter-end cases are accepted but do
        // nothing.
        switch (position) {
            case "bottom":

                break;
            case "pager_number_insert":
                if (instartAdManager != null) {
                    instartAdManager.close();
                }
                break;
            case "chapter_end":
                break;
        }
    }

    @Override
    public void destroy() {
        // Each manager is destroyed and then cleared, so a second destroy skips them, while
        // AdConfig.clearAll runs on every call.
        if (bottomAdManager != null) {
            bottomAdManager.destroy();
            bottomAdManager = null;
        }
        if (instartAdManager != null) {
            instartAdManager.destroy();
            instartAdManager = null;
        }
        if (chapterEndAdManager != null) {
            chapterEndAdManager.destroy();
            chapterEndAdManager = null;
        }
        if (stimulateAdManager != null) {
        	stimulateAdManager.destroy();
        	stimulateAdManager = null;
        }
        AdConfig.clearAll();
        context = null;
    }

    @Override
    public boolean isAdEnabled(String readerAdPosition) {
        // Depends only on the reward window and the blocked codes, not on whether init has run.
        return isAdAllowed(readerAdPosition);
    }


    @Override
    public void onPause() {
        // Pause reaches only the bottom and insert managers, while resume reaches the incentive
        // and insert managers; the chapter-end manager gets neither.
        if (bottomAdManager != null) {
            bottomAdManager.onPause();
        }

        if (instartAdManager != null) {
            instartAdManager.onPause();
        }
    }

    @Override
    public void onResume() {
    	if (stimulateAdManager != null) {
            stimulateAdManager.onResume();
        }
        if (instartAdManager != null) {
            instartAdManager.onResume();
        }

    }

    @Override
    public void pagerInfo(PagerInfo pagerInfo, PagerInfo pagerInfoPre, PagerInfo pagerInfoNext, PagerInfo pagerInfoCurrent) {

        // The reader passes (pre-previous, previous, current, next): the current page is the third
        // argument, and its page show type must be non-null. The insert ad is shown before any
        // manager receives the new page info.
        if (pagerInfoNext.getPageShowType().equals("show_insert")) {
            showAd("pager_number_insert");
        }

        // Only the bottom and insert managers receive page changes; the chapter-end and incentive
        // managers are not told.
        if (bottomAdManager != null)
            bottomAdManager.onPagerInfo(pagerInfo, pagerInfoPre, pagerInfoNext, pagerInfoCurrent);

        if (instartAdManager != null)
            instartAdManager.onPagerInfo(pagerInfo, pagerInfoPre, pagerInfoNext, pagerInfoCurrent);
    }

    @Override
    public void requsetAllData(String readerAdPosition) {

        // The incentive manager has no data request here, and any other position is ignored.
        switch (readerAdPosition) {
            case "bottom":
                if (bottomAdManager != null) {
                    bottomAdManager.requestData();
                }
                break;
            case "chapter_end":
                if (chapterEndAdManager != null) {
                    chapterEndAdManager.requestData();
                }
                break;
            case "pager_number_insert":
                if (instartAdManager != null) {
                    instartAdManager.requestData();
                }
                break;

        }
    }

    @Override
    public void setStyle(String style) {
        // An empty style changes nothing, and every style update, including the insert and
        // chapter-end ones, is applied only while the bottom manager exists. The bottom slot gets
        // a background value that StyleManager resolves from the style, not the style string
        // itself.
        if(!TextUtils.isEmpty(style)){
            if(bottomAdManager != null){

                if(instartAdManager != null){
                    instartAdManager.setStyle(style);
                }

                if(bottomAdManager != null){
                    Integer i = StyleManager.getBottomAdBg(style);
                    bottomAdManager.setAdBackground(i);
                }
                if(chapterEndAdManager != null){
                    chapterEndAdManager.setStyle(style);
                }
            }
        }

    }

    @Override
    public View getChapterEndAdView(String position, int left,int top) {
        View resultView = null;
        switch (position) {
            // Only "chapter_end" can be placed at a coordinate; other positions return null.
            case "chapter_end":

                if (chapterEndAdManager != null) {
                    resultView = chapterEndAdManager.getAdViewAt(left,top);
                }
                break;
        }
        return resultView;
    }
    
    

    @Override
    public void startStimulateAd() {
    	if (stimulateAdManager != null) {
    		stimulateAdManager.start();
    	}
    }

    @Override
    public void stopStimulateAd() {
    	if (stimulateAdManager != null) {
    		stimulateAdManager.stop();
    	}
    }

    @Override
    public void showAd(String position) {
        // Only the insert slot acts; the "bottom" and "chapter_end" cases are no-ops here.
        switch (position) {
            case "bottom":

                break;
            case "pager_number_insert":
                if (instartAdManager != null) {
                    instartAdManager.show();
                }
                break;
            case "chapter_end":

                break;
        }
    }

    @Override
    public void setChapterInfo(String bookID, String chapterId, boolean isFree){
    	// The book, chapter and free flag go only to the incentive manager, and nothing happens
    	// before init.
    	if (stimulateAdManager != null) {
    		stimulateAdManager.setChapterInfo(bookID, chapterId, isFree);
    	}
    }
    
    
    @Override
    public void setNeedStimulateAd(boolean isNeed) {
    	if (stimulateAdManager != null) {
    		stimulateAdManager.setNeed(isNeed);
    	}
    }

    // 免广告时段内，配置中被屏蔽的广告位不展示
    public boolean isAdAllowed(String readerAdPosition){
        // The result starts true, and only a matching blocked code inside the active window
        // returns false. Outside the window, with no codes, or for an unlisted position, the slot
        // is allowed.
        boolean isAllowed = true;
        long currentTime = System.currentTimeMillis();
        // The time elapsed since the stored timestamp is subtracted from the stored duration. For
        // example, a 3,600,000 ms duration with 1,000,000 ms elapsed leaves 2,600,000 > 0, so the
        // codes are checked; 4,000,000 ms elapsed gives a negative value and skips the check.
        long rewardVideoCurrentTime = currentTime - AppPreferences.getInstance().getRewardVideoAllCurrentTime();
        long rewardVideoTime = AppPreferences.getInstance().getRewardVideoAllTime();
        if(rewardVideoTime - rewardVideoCurrentTime > 0){
            String adTag = ReaderPopupUtil.getInstance().getBlockedCodesString();
            if(!TextUtils.isEmpty(adTag)){
                // Codes are split on commas without trimming, so an entry with a leading space
                // does not match, and each position is compared against a single code.
                String[] ad = adTag.split(",");
                switch (readerAdPosition) {
                    case "bottom":
                        for(int i = 0; i < ad.length;i++){
                            String adTagIndex = ad[i];
                            if(TextUtils.equals(adTagIndex,"GG-30")){
                                return false;
                            }
                        }
                        break;
                    case "chapter_end":
                        for(int i = 0; i < ad.length;i++){
                            String adTagIndex = ad[i];
                            if(TextUtils.equals(adTagIndex,"GG-78")){
                                return false;
                            }
                        }
                        break;
                    case "pager_number_insert":
                        for(int i = 0; i < ad.length;i++){
                            String adTagIndex = ad[i];
                            if(TextUtils.equals(adTagIndex,"GG-31")){
                                return false;
                            }
                        }
                        break;
                    case "top":
                        for(int i = 0; i < ad.length;i++){
                            String adTagIndex = ad[i];
                            if(TextUtils.equals(adTagIndex,"GG-84")){
                                return false;
                            }
                        }
                        break;
                }
            }
        }

        return isAllowed;
    }

    public void applyAdPolicy(int adExposureNum) {

        // When any of these codes is already flagged in AdConfig, the policy is skipped entirely,
        // including the bottom-slot flag and the incentive reload below.
        if (AdConfig.getFlag("GG-31", false) || AdConfig.getFlag("GG-30", false)
                || AdConfig.getFlag("GG-78", false) || AdConfig.getFlag("GG-80", false)
                || AdConfig.getFlag("GG-84", false) || AdConfig.getFlag("GG-85", false)
                || AdConfig.getFlag("GG-86", false) || AdConfig.getFlag("GG-87", false)
                || AdConfig.getFlag("GG-72", false)) {
            return;
        }
        CopyOnWriteArrayList list = new CopyOnWriteArrayList();
        int dailyLimit = ReaderPopupUtil.getInstance().getDailyLimit();
        // At or under the daily limit, all nine codes are queued, and the top, chapter-end and
        // insert slots each get adShowOperation with false and 0; above the limit the list stays
        // empty.
        if(adExposureNum <= dailyLimit){
            list.add("GG-31");
            list.add("GG-30");
            list.add("GG-72");
            list.add("GG-78");
            list.add("GG-80");
            list.add("GG-84");
            list.add("GG-85");
            list.add("GG-86");
            list.add("GG-87");
            ReaderBookADManager.instance().adShowOperation("top",false,0);
            ReaderBookADManager.instance().adShowOperation("chapter_end",false,0);
            ReaderBookADManager.instance().adShowOperation("pager_number_insert",false,0);

        }


        boolean needUpdateAd = false;
        // needUpdateAd is true when AdConfig held no pending codes before this save.
        if(AdConfig.pendingCodes.size() == 0){
            needUpdateAd = true;
        }
        // The list is saved even when it is empty, which happens when the exposure count is past
        // the limit.
        AdConfig.saveCodes(list);

        boolean showNewAd = false;
        // This test is strict, unlike the inclusive one above: with a limit of 5, a count of 5
        // queues the codes yet sets showNewAd to false.
        if(adExposureNum < dailyLimit){
            showNewAd = true;
        }
        bottomAdManager.setShowNewAd(showNewAd);

        // The incentive manager reloads only when the count is over a positive limit, or the limit
        // is zero or less, and codes were already pending. For example, with a limit of 5, a count
        // of 6 with pending codes reloads, while a count of 5 returns here.
        if ((dailyLimit > 0 && adExposureNum <= dailyLimit) || stimulateAdManager == null || needUpdateAd)
            return;

        stimulateAdManager.reload();
    }

}
