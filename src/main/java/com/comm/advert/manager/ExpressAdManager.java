/*
 * Template ad interface in which every method has a default, so an implementation overrides only
 * what it supports. The banner default answers with an error instead of leaving the caller
 * waiting, and destroyAd and reset default to doing nothing.
 */
package com.comm.advert.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.comm.advert.config.request.TtExpressConfig;
import com.comm.advert.listener.BannerAdCallback;

/**
 * TT 模板广告. 由 TT 插件(com.ixretra.ttadsdk.TTExpressAdManager)实现并登记到 GlobalApp;
 * 插件没有实现横幅时, loadBannerAd 以没有填充回调.
 */
public interface ExpressAdManager {

    /**
     * 在 container 里展示 posId 的模板横幅(width x height 像素), 每 rotateMillis 毫秒轮播一次.
     */
    default void loadBannerAd(Activity activity, String posId, int width, int height, ViewGroup container,
                              int rotateMillis, TtExpressConfig config, BannerAdCallback callback) {
        // The null check lets callers pass no callback. When one is given, the failure arrives at
        // once, on the calling thread, with code -1.
        if (callback != null) {
            callback.onError(-1, "no express banner");
        }
    }

    /** 移除横幅前释放正在展示的模板广告 */
    default void destroyAd() {
    }

    /** 横幅清空后重置状态 */
    default void reset() {
    }
}
