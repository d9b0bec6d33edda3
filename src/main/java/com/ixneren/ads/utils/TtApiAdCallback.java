/*
 * Handles the result of a TT_API splash load for PlaqueAdController. A returned ad is reported,
 * then shown as a full-size image with click and image-load listeners plus the controller's skip
 * bar, and the countdown is announced. A null result is reported as an error and passed to the
 * controller's onLoadFailed retry logic.
 */
package com.ixneren.ads.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdCallback;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * TT_API广告加载结果处理
 */
class TtApiAdCallback implements TtAdCallback {

    final PlaqueAdController controller;
    final AdvertData advertData;

    TtApiAdCallback(PlaqueAdController controller, AdvertData advertData) {
        this.controller = controller;
        this.advertData = advertData;
    }

    @Override
    public void onAdLoaded(TtAdInfo ttAdInfo, int error) {
        // Results that arrive after destroy() or while the activity is finishing are ignored,
        // failures included, so no retry starts.
        if (controller.activity == null || controller.activity.isFinishing()) {
            return;
        }
        if (ttAdInfo != null) {
            // 上报加载结果
            AdReporter.reportLoadResult(
                    advertData.getSdkId(),
                    advertData.getAdvId(),
                    advertData.getAdId(),
                    controller.retryCount,
                    controller.failureList);
            // The show time is in seconds; for example, 5 here pairs with the 5000 ms skip bar
            // built below.
            if (controller.listener != null) {
                controller.listener.onCountdown(controller.showTime);
            }
            // 展现上报
            TTAdHelper.reportShow(ttAdInfo.getShowUrls());
            // 发送广告统计上报
            if (GlobalApp.getInstance().isAdReportEnabled()) {
                // The status report with code 3 is sent only when the app enables ad reporting.
                AdReporter.reportStatus(advertData.getAdvId(), advertData.getSdkId(), 3, null);
            }
            // 显示广告区域
            controller.plaqueLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            controller.plaqueView.setLayoutParams(params);
            // 展示广告图
            ImageView imageView = new ImageView(controller.activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // The image listener receives this result's error code, and the click listener
            // receives ttAdInfo for its click handling.
            ImageLoader.getInstance().displayImage(ttAdInfo.getImageUrl(), imageView, new TtApiImageLoadingListener(this, error));
            // 监听点击
            imageView.setOnClickListener(new TtApiImageClickListener(this, ttAdInfo));
            // 展示跳过区域
            controller.plaqueView.removeAllViews();
            // Old children are removed first, so the image is the first child and the skip bar
            // added after it draws on top.
            controller.plaqueView.addView(imageView);
            controller.addSkipView(
                    controller.showTime * 1000,
                    controller.plaqueView);
            controller.plaqueView.invalidate();
            controller.notifyCountdown(controller.showTime);
        } else {
            // 发送广告结果上报
            if (20001 == error) {
                // Error 20001 is reported as errortype 3 and any other code as errortype 1. For
                // example, error 40000 gives "errortype:1" and "sdkre:40000".
                controller.reportError(advertData, 0, "errortype:3", "sdkre:" + error);
            } else {
                controller.reportError(advertData, 0, "errortype:1", "sdkre:" + error);
            }
            // The status report uses the controller's advId and the fixed label "TT_API" rather
            // than the data's sdkId.
            AdReporter.reportStatus(
                    controller.advId,
                    "TT_API",
                    1,
                    error + "");
            // 广告展示失败
            controller.onLoadFailed();
        }
    }
}
