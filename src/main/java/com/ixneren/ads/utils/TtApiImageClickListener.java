/*
 * Handles a tap on a splash image served through the TT API path: it records the click, passes the
 * ad to TTAdHelper to open, stops the controller's skip countdown, and then tells the controller's
 * listener that the splash has finished.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;

/**
 * TT_API 开屏图片的点击: 上报点击, 打开广告, 并结束开屏(停掉跳过倒计时).
 */
class TtApiImageClickListener implements View.OnClickListener {
    final TtApiAdCallback callback;
    final TtAdInfo adInfo;

    TtApiImageClickListener(TtApiAdCallback callback, TtAdInfo adInfo) {
        this.callback = callback;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        PlaqueAdController controller = callback.controller;
        AdReporter.reportClick(controller.activity, controller.advId, callback.advertData);
        TTAdHelper.handleClick(controller.activity, adInfo);
        if (controller.skipTimer != null) {
            controller.skipTimer.cancel();
            // The timer is cleared after cancelling, so later checks see no running countdown.
            controller.skipTimer = null;
        }
        if (controller.listener != null) controller.listener.onAdFinished();
    }
}
