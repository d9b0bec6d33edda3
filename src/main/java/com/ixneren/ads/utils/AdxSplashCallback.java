/*
 * Maps the aggregation SDK's callback methods onto PlaqueAdController. The error overload reports
 * the error and calls onLoadFailed. a() adds the skip view, reports it and starts the countdown.
 * b() forwards to the listener's onAdDismissed, and c() reports a click.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;

/**
 * ADX 聚合和 ADX SDK 开屏的回调: 展示时加跳过按钮并上报展示, 点击上报点击, 关闭时结束开屏,
 * 失败时上报并换下一个来源.
 */
class AdxSplashCallback implements com.fftime.ffmob.aggregation.base.a.d {
    final PlaqueAdController controller;
    final AdvertData data;

    AdxSplashCallback(PlaqueAdController controller, AdvertData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void a(com.fftime.ffmob.aggregation.e.d ad) {
        // 加载成功后由 SDK 展示, 展示时回调 a()
    }

    @Override
    public void a(com.fftime.ffmob.aggregation.e.c error) {
        if (controller.activity == null) return;
        controller.reportError(data, 0, "errortype:1", "sdkre:" + error.b());
        controller.onLoadFailed();
    }

    @Override
    public void a() {
        if (controller.activity == null) return;
        // showTime seconds become milliseconds for the skip view, so 3 becomes 3000. The view is
        // attached to plaqueView, whereas BaiduSplashListener uses plaqueLayout.
        controller.addSkipView(controller.showTime * 1000, controller.plaqueView);
        controller.reportError(data, 1);
        controller.notifyCountdown(controller.showTime);
    }

    @Override
    public void b() {
        if (controller.listener != null) controller.listener.onAdDismissed();
    }

    @Override
    public void c() {
        AdReporter.reportClick(controller.activity, controller.advId, data);
    }
}
