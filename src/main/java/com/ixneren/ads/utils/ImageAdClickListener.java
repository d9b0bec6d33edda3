/*
 * Handles a click on a self-run splash image. It reports the click, opens the ad with no listener,
 * and cancels and clears the controller's skip timer so the countdown cannot fire afterwards. It
 * then tells the listener that the splash has finished.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;

/**
 * 自营开屏图片的点击: 上报点击, 经 AdClickHandler 打开广告, 并结束开屏.
 */
class ImageAdClickListener implements View.OnClickListener {
    final PlaqueAdController controller;
    final AdvertData data;

    ImageAdClickListener(PlaqueAdController controller, AdvertData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (controller.activity == null) return;
        AdReporter.reportClick(controller.activity, controller.advId, data);
        AdClickHandler.openAd(controller.activity, data, null);
        if (controller.skipTimer != null) {
            controller.skipTimer.cancel();
            controller.skipTimer = null;
        }
        if (controller.listener != null) controller.listener.onAdFinished();
    }
}
