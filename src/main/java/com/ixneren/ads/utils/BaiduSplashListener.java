/*
 * Relays the SDK's splash events to PlaqueAdController. a() attaches a skip view to plaqueLayout,
 * reports it and starts the countdown. b() and onAdDismissed both forward to the listener's
 * onAdDismissed. onAdClick reports a click, and onAdFailed reports the reason and calls
 * onLoadFailed.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;

/**
 * 百度开屏的回调: 展示时加跳过按钮并上报展示, 点击上报点击, 关闭(或落地页关闭)时结束开屏,
 * 失败时上报并换下一个来源.
 */
class BaiduSplashListener implements com.baidu.mobads.o {
    final PlaqueAdController controller;
    final AdvertData data;

    BaiduSplashListener(PlaqueAdController controller, AdvertData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void a() {
        // The activity check guards only the show and failure paths; the dismiss and click paths
        // still run after the activity is cleared.
        if (controller.activity == null) return;
        controller.addSkipView(controller.showTime * 1000, controller.plaqueLayout);
        controller.reportError(data, 1);
        controller.notifyCountdown(controller.showTime);
    }

    @Override
    public void b() {
        if (controller.listener != null) controller.listener.onAdDismissed();
    }

    @Override
    public void onAdClick() {
        AdReporter.reportClick(controller.activity, controller.advId, data);
    }

    @Override
    public void onAdDismissed() {
        if (controller.listener != null) controller.listener.onAdDismissed();
    }

    @Override
    public void onAdFailed(String reason) {
        if (controller.activity == null) return;
        controller.reportError(data, 0, "errortype:1", "sdkre:" + reason);
        controller.onLoadFailed();
    }
}
