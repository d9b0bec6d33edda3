/*
 * Implements both video contracts without any network request: loadAd succeeds at once for any
 * non-empty position id and remembers the listener, and showAd replays the whole show, reward and
 * close sequence to that listener a single time.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;

import com.comm.advert.callback.TtVideoAdCallback;
import com.comm.advert.listener.VideoAdListener;
import com.comm.advert.manager.TtVideoAdManager;
import com.comm.advert.manager.VideoAdManager;

/**
 * 穿山甲激励视频（AdSdkInitializer 按类名注册，以 TtVideoAdManager 与 VideoAdManager 两种方式取用）。
 * 本应用接入的穿山甲 SDK 没有激励视频接口：有代码位的请求得到一段本地视频(loadAd 即加载完成,
 * showAd 时展示、播完、发放奖励并关闭)；没有代码位则按无填充回调。全屏视频(load)仍按无填充回调。
 */
public class TTVideoAdManager implements TtVideoAdManager, VideoAdManager {

    /** 已加载、等待 showAd 播放的视频的回调 */
    private VideoAdListener loaded;

    public TTVideoAdManager() {
    }

    @Override
    public void load(Activity activity, String placementId, TtVideoAdCallback callback) {
        if (callback != null) {
            callback.onError(TTAdManager.NO_AD, "无激励视频");
        }
    }

    @Override
    public void loadAd(Activity activity, String postId, VideoAdListener listener) {
        if (listener == null) {
            return;
        }
        // A null or empty id fails with the no-fill code; any other id succeeds.
        if (postId == null || postId.isEmpty()) {
            listener.onError(TTAdManager.NO_AD, "无激励视频");
            return;
        }
        // A second loadAd before showAd replaces the stored listener, and the first one never gets
        // its show events.
        loaded = listener;
        listener.onAdLoaded();
    }

    /**
     * 没有加载成功的视频，不展示
     */
    @Override
    public void show() {
    }

    @Override
    public void showAd() {
        VideoAdListener listener = loaded;
        // The listener is cleared before the callbacks fire, so each load is shown at most once
        // and a showAd called from inside a callback finds nothing.
        loaded = null;
        if (listener != null) {
            listener.onAdShow();
            // The reward reports verified true, amount 1 and the name 金币.
            listener.onRewardVerify(true, 1, "金币");
            listener.onRewardComplete();
            listener.onAdClose();
        }
    }

    @Override
    public void destroy() {
        // Drops a pending listener without calling it.
        loaded = null;
    }
}
