package com.ixretra.ttadsdk;

import android.app.Activity;

import com.comm.advert.callback.TtVideoAdCallback;
import com.comm.advert.listener.VideoAdListener;
import com.comm.advert.manager.TtVideoAdManager;
import com.comm.advert.manager.VideoAdManager;

/**
 * 穿山甲激励视频（AdSdkInitializer 按类名注册，以 TtVideoAdManager 与 VideoAdManager 两种方式取用）。
 * 本应用接入的穿山甲 SDK 不提供激励视频，请求按无填充回调，也就没有可展示的视频。
 */
public class TTVideoAdManager implements TtVideoAdManager, VideoAdManager {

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
        if (listener != null) {
            listener.onError(TTAdManager.NO_AD, "无激励视频");
        }
    }

    /**
     * 没有加载成功的视频，不展示
     */
    @Override
    public void show() {
    }

    @Override
    public void showAd() {
    }

    @Override
    public void destroy() {
    }
}
