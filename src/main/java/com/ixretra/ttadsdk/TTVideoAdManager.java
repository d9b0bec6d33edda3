package com.ixretra.ttadsdk;

import android.app.Activity;

import com.comm.advert.callback.TtVideoAdCallback;
import com.comm.advert.manager.TtVideoAdManager;

/**
 * 穿山甲激励视频（AdSdkInitializer 按类名注册）。本应用接入的穿山甲 SDK 不提供激励视频，请求按无填充回调。
 */
public class TTVideoAdManager implements TtVideoAdManager {
    private TtVideoAdCallback callback;

    public TTVideoAdManager() {
    }

    @Override
    public void load(Activity activity, String placementId, TtVideoAdCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onError(TTAdManager.NO_AD, "无激励视频");
        }
    }

    /**
     * 没有加载成功的视频，不展示
     */
    @Override
    public void show() {
    }

    @Override
    public void destroy() {
        callback = null;
    }
}
