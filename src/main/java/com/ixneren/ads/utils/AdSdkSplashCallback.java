/*
 * Bridges AdSdk splash events to PlaqueAdController, reading its fields directly. An error reports
 * a failure and then calls onLoadFailed. A show adds a countdown skip view, reports it and starts
 * the countdown. A click reports a click.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;

import adsdk.view.listener.AdEventListener;

/**
 * 华为和美图开屏(经 AdSdk 的加载器)的回调: 展示时加跳过按钮并上报展示, 点击上报点击,
 * 失败时上报并换下一个来源.
 */
class AdSdkSplashCallback implements AdEventListener {
    final PlaqueAdController controller;
    final AdvertData data;

    AdSdkSplashCallback(PlaqueAdController controller, AdvertData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void onError(Object... res) {
        // Nothing is done once the controller's activity is gone. For example, res = ["timeout"]
        // is reported as sdkre:timeout, while no arguments give an empty sdkre: value.
        if (controller.activity == null) return;
        controller.reportError(data, 0, "errortype:1", "sdkre:" + (res != null && res.length > 0 ? res[0] : ""));
        controller.onLoadFailed();
    }

    @Override
    public void onShow(Object... res) {
        if (controller.activity == null) return;
        // showTime is in seconds and the skip view takes milliseconds, so 5 becomes 5000.
        controller.addSkipView(controller.showTime * 1000, controller.plaqueView);
        controller.reportError(data, 1);
        controller.notifyCountdown(controller.showTime);
    }

    @Override
    public void onClick(Object... res) {
        AdReporter.reportClick(controller.activity, controller.advId, data);
    }

    @Override
    public <T> void onLoaded(T res) {
    }
}
