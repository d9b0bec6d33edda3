/*
 * Keeps one shared manager that plays a slot's reward video through RewardVideoView with the
 * SEND_GOLD reward type. Errors are only logged, and a completed video reports event type 4 for
 * the slot.
 */
package com.ixneren.ads.view;

import android.content.Context;

import com.common.libraries.log.AppLogger;
import com.cysanor.ad.sdk.reward.RewardVideoListener;
import com.ixneren.ads.utils.AdReporter;

/**
 * 阅读页里由横幅或弹窗触发的视频广告(GG-84 顶部、GG-85 激励、GG-87 横幅点击): 交给 RewardVideoView
 * 按广告位请求并播放, 播完记一次完成.
 */
public class BannerAdManager {

    private static final String TAG = "BannerAdManager";
    private static BannerAdManager instance;

    private Context context;

    private BannerAdManager(Context context) {
        this.context = context;
    }

    public static synchronized BannerAdManager getInstance(Context context) {
        // A new instance replaces the old one after destroy has cleared its context. Otherwise the
        // first context given is kept and later arguments are ignored.
        if (instance == null || instance.context == null) {
            instance = new BannerAdManager(context);
        }
        return instance;
    }

    /** 播放广告位 advId 的视频; showLoading 为 true 时请求期间显示加载框(RewardVideoView 总会显示) */
    public void showVideoAd(boolean showLoading, final String advId) {
        // After destroy the held context is null, so a stale reference to this instance plays
        // nothing.
        if (context == null) {
            return;
        }
        RewardVideoView.getInstance(context).loadAd(advId, RewardVideoView.RewardTypeEnum.SEND_GOLD,
                new RewardVideoListener() {
                    @Override
                    public void onAdError(Object... results) {
                        AppLogger.i(TAG, "video ad error " + advId + ": " + (results.length > 0 ? results[0] : ""));
                    }

                    @Override
                    public void onAdComplete(Object... results) {
                        AdReporter.report(advId, "", 4, "complete");
                    }
                }, advId);
    }

    /** 横幅被点击: 同样播放该广告位的视频 */
    public void handleAdClick(boolean showLoading, String advId) {
        showVideoAd(showLoading, advId);
    }

    public void destroy() {
        context = null;
        // Clearing the static field lets the next getInstance build a fresh manager.
        instance = null;
    }
}
