/*
 * Listens to a template ad on a reader page, on behalf of an AdSlotView. A show records result 1
 * on the slot and tracks it. An error tracks and reports the SDK code, and asks the slot to try
 * again only when the SDK's call flag is true. A click reports and notifies the optional callback.
 * A close marks the slot and lets ReaderNavigator close the ad for that page.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.comm.advert.listener.AdEventListener;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;

/**
 * 阅读页插页 TT 模板广告的事件: 展示算一次成功的结果并上报, 失败时上报并在 SDK 要求时换下一个来源,
 * 点击上报点击, 关闭交给 ReaderNavigator 处理本页的关闭广告.
 */
class TtExpressLoadListener implements AdEventListener {
    final AdSlotView owner;
    final AdvertData advertData;
    final AdClickCallback callback;

    TtExpressLoadListener(AdSlotView owner, AdvertData advertData, AdClickCallback callback) {
        this.owner = owner;
        this.advertData = advertData;
        this.callback = callback;
    }

    @Override
    public void onAdRequest() {
    }

    @Override
    public void onAdShow(int errorCode, String errorMessage) {
        owner.setResultAndReport(1);
        owner.trackAdEvent(advertData, 1);
    }

    @Override
    public void onClose() {
        // The flag is set before the page handler runs, so the slot already counts as closed when
        // ReaderNavigator acts.
        owner.expressClosed = true;
        ReaderNavigator.handleAdClose(owner.activity, owner.pageId);
        if (callback != null) {
            callback.onAdClose();
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMessage, String error, boolean call) {
        owner.trackAdEvent(advertData, 0, "errortype:1", "sdkre:" + errorCode);
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, errorMessage);
        if (call) owner.retryShow();
    }

    @Override
    public void onAdClick(String type) {
        AdReporter.reportClick(owner.activity, owner.pageId, advertData);
        if (callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onAdViewCreated(View view) {
    }
}
