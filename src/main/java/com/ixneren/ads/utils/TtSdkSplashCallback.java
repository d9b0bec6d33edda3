/*
 * Drives PlaqueAdController from the TT SDK splash events. Exposure adds the skip button, reports
 * result 1 and starts the countdown. A close maps to onAdDismissed, while playing to the end maps
 * to onAdFinished. An error reports the code and moves the controller on to its failure handling.
 */
package com.ixneren.ads.utils;

import com.comm.advert.callback.AdvertListener;
import com.ixneren.ads.bean.AdvertData;

/**
 * TT SDK 开屏的回调: 曝光时加跳过按钮并上报展示, 点击上报点击, 关闭或播完时结束开屏,
 * 失败时上报并换下一个来源.
 */
class TtSdkSplashCallback implements AdvertListener {
    final PlaqueAdController controller;
    final AdvertData data;

    TtSdkSplashCallback(PlaqueAdController controller, AdvertData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClicked() {
        AdReporter.reportClick(controller.activity, controller.advId, data);
    }

    @Override
    public void onClose() {
        if (controller.listener != null) controller.listener.onAdDismissed();
    }

    @Override
    public void onAdExposed() {
        // Exposure and error do nothing once the controller has no activity.
        if (controller.activity == null) return;
        // showTime is in seconds and addSkipView takes milliseconds, so a showTime of 5 becomes
        // 5000.
        controller.addSkipView(controller.showTime * 1000, controller.plaqueView);
        controller.reportError(data, 1);
        controller.notifyCountdown(controller.showTime);
    }

    @Override
    public void onError(int code, String msg) {
        if (controller.activity == null) return;
        controller.reportError(data, 0, "errortype:1", "sdkre:" + code);
        controller.onLoadFailed();
    }

    @Override
    public void onAdComplete() {
        if (controller.listener != null) controller.listener.onAdFinished();
    }

    @Override
    public void onShow() {
    }
}
