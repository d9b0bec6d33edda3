/*
 * Drives reading-page ad loading around a reward-video countdown kept in AppPreferences.
 * scheduleRefresh computes how much reward time remains; while some remains it posts a
 * StimulateAdRefreshTask to fire when it runs out and shows the hie ad view, otherwise it zeroes
 * the stored time. When the task fires it resumes or pauses display depending on autoRefresh and
 * dispatches ad loads. Loaded stimulate ads reach StimulateAdListener, which may open a reward
 * dialog; start, stop, onResume, reload and destroy map lifecycle calls onto these methods.
 */
package com.zalratec.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.view.BannerAdManager;
import com.ixneren.reader.ui.dialog.RewardVideoAdDialog;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;

import java.util.ArrayList;
import java.util.List;

public class ChapterStimulateAdManager {
    /**
     * Loaded with the stimulate listener on every loadStimulateAds call, so their load results
     * reach StimulateAdListener.
     */
    private String[] adPositionIds = {"GG-80", "GG-84", "GG-85", "GG-86", "GG-87"};

    private AdConfig.AdListener adListener = new StimulateAdListener(this);
    private Handler refreshHandler;//激励视频倒计时Handler
    String bookId; // 书籍id
    String chapterId; // 章节id
    final Context context;
    /**
     * Read by StimulateAdRefreshTask when the countdown ends: true resumes ad display at once,
     * false leaves adReady false until refreshAd.
     */
    boolean autoRefresh;
    /**
     * False only after a countdown ended while autoRefresh was off; refreshAd checks it so display
     * restarts once rather than on every call.
     */
    boolean adReady;

    public ChapterStimulateAdManager(Context context) {
        adReady = true;
        autoRefresh = true;
        scheduleRefresh(true);
        this.context = context;
    }


    /**
     * 恢复广告轮询
     */
    public void refreshAd() {
        // Restarts display only when a countdown ended with auto refresh off; otherwise this call
        // does nothing.
        if (!adReady) {
            adReady = true;
            showHieAd(false, true);// 启动加载广告轮询
        }
    }

    public void defineAdIds() {
        String[] adIds = new String[1];
        adIds[0] = "GG-31,GG-30,GG-72,GG-78";
    }

    public void showTopAd() {
        AdvertData advertData = AdConfig.advertDataMap.get("GG-84");
        if (null != advertData && advertData.isVisiable()) {
            StatisticsManager.getInstance().logEvent("GG-84", "2538", "2-1");
            BannerAdManager.getInstance(context).showVideoAd(true, "GG-84");
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void dispatchAds() {
        // Without a popup util instance the four fixed positions are loaded plus the stimulate
        // ones; with one, its comma-separated ids are requested, and any id containing GG-78 goes
        // through the float ad loader instead.
        ReaderPopupUtil mReaderPopupUtil = ReaderPopupUtil.getInstance();
        if (mReaderPopupUtil == null) {
            String[] positions = {"GG-31", "GG-30", "GG-72", "GG-78"};
            for (String positionId : positions) {
                AdConfig.loadAd(positionId, -1, null);
            }
            loadStimulateAds();
        } else {
            List<String> byBanner = splitToList(ReaderPopupUtil.getInstance().getAdIds());
            for (String tmp : byBanner) {
                if (tmp.contains("GG-78")) {
                    AdConfig.floatAdRequested = true;
                    AdConfig.loadFloatAd(false);
                } else {
                    AdConfig.requestAd(tmp);
                }
            }
        }

    }

    /**
     * 激励视频领取金币弹框
     */
    public void showRewardDialog() {
        // The dialog appears once per completed reward play, since the flag is cleared after it
        // opens, and only if the stored reward time is positive; that time is in milliseconds, so
        // 300000 is passed as 5.
        if (AppPreferences.getInstance().isRewardAdPlayComplete()) {
            long rewardTime = AppPreferences.getInstance().getRewardVideoAllTime();
            if (rewardTime > 0) {
                //领取金币弹框
                RewardVideoAdDialog.createTimeDialog(2, rewardTime / 60000, bookId, chapterId).show((Activity) context);
                AppPreferences.getInstance().setRewardAdPlayComplete(false);
            }
        }
        scheduleRefresh(false);
    }


    public void loadAllAds() {
        String[] byBanner = {"GG-31", "GG-30", "GG-72", "GG-78"};
        for (String tmp : byBanner) {
            // GG-31 is preloaded with the preload flag set; the other fixed positions are loaded
            // normally.
            if (tmp.equals("GG-31")) {
                AdConfig.isPreload = true;
                AdConfig.preloadAd(tmp, -1, 0);
            } else {
                AdConfig.loadAd(tmp, -1, null);
            }
        }
        //一次性加载广告
        loadStimulateAds();
    }


    public void setChapterInfo(String bookId, String chapterId, boolean justSetInfo) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        // Passing true only records the ids later used by reward dialogs; false also reloads the
        // stimulate positions.
        if (!justSetInfo)
            loadStimulateAds();
    }

    /**
     * 加载激励视频广告
     */
    private void loadStimulateAds() {
        for (String tmp : adPositionIds) {
            AdConfig.loadAd(tmp, -1, adListener);
        }
    }

    public void scheduleRefresh(boolean resetTimer) {
        long rewardVideoCurrentTime = AppPreferences.getInstance().getRewardVideoAllCurrentTime();
        // Remaining time is the total reward time minus the time elapsed since it started; e.g. a
        // total of 600000 ms started 240000 ms ago leaves 360000 ms.
        long rewardVideoDelay = System.currentTimeMillis() - rewardVideoCurrentTime;
        long rewardVideoAllTime = AppPreferences.getInstance().getRewardVideoAllTime();
        long delayTime = rewardVideoAllTime - rewardVideoDelay;
        if (delayTime > 0) {
            if (refreshHandler == null) {
                refreshHandler = new Handler();
            }
            // Any earlier pending refresh is dropped so at most one StimulateAdRefreshTask is
            // queued on this handler.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.postDelayed(new StimulateAdRefreshTask(this), delayTime);
            showHieAd(resetTimer, false);
        } else if (delayTime <= 0) {
            AppPreferences.getInstance().setRewardVideoAllTime(0L);
        }
    }

    /**
     * Same remaining-time calculation as scheduleRefresh, but it only zeroes an expired countdown
     * and never posts or shows anything.
     */
    public void resetCountdown() {
        long rewardVideoCurrentTime = AppPreferences.getInstance().getRewardVideoAllCurrentTime();
        long rewardVideoDelay = System.currentTimeMillis() - rewardVideoCurrentTime;
        long rewardVideoAllTime = AppPreferences.getInstance().getRewardVideoAllTime();
        long delayTime = rewardVideoAllTime - rewardVideoDelay;
        if (delayTime <= 0) {
            AppPreferences.getInstance().setRewardVideoAllTime(0L);
        }
    }


    /**
     * Empty or null input gives an empty list; otherwise the untrimmed pieces are kept in order,
     * and split drops trailing empty pieces, so "a,,b," gives a, an empty string and b.
     */
    public static List<String> splitToList(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        try {
            //按指定模式在字符串查找
            String[] tmp = str.split(",");
            result.clear();
            for (String tmpRest : tmp) {
                result.add(tmpRest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求低价值广告，无激励，激励，切量
     *
     * @param resetTimer 重置倒计时
     * @param justShow   只展示
     */
    final void showHieAd(boolean resetTimer, boolean justShow) {
        ReaderPopupUtil mReaderPopupUtil = ReaderPopupUtil.getInstance();
        String positionId = mReaderPopupUtil.getAdIds();
        if (!TextUtils.isEmpty(positionId)) {
            String[] ids = positionId.split(",");
            ReaderBookADManager.instance().showHieAdView(ids, justShow, resetTimer);
        }
    }

    public void release() {
        // Zeroes an expired countdown before the pending refresh is cancelled and the banner
        // manager destroyed.
        resetCountdown();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        BannerAdManager.getInstance(context).destroy();
    }

    // ChapterAdManager's names for the above
    public void destroy() { release(); }

    /** 从激励视频回到阅读页: 领取金币弹框 */
    public void onResume() { showRewardDialog(); }

    public void start() { setAutoRefresh(true); refreshAd(); }

    public void stop() { setAutoRefresh(false); }

    public void setNeed(boolean need) { setAutoRefresh(need); }

    public void reload() { loadAllAds(); }

}
