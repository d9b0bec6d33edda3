/*
 * Routes feed ad display events to an AdSlotView. Errors are tracked, reported and may trigger a
 * retry, and a show sets the slot result. A close opens the close-ad page, and a click is
 * reported; both then notify the optional click callback.
 */
package com.ixneren.ads.utils;

import android.text.TextUtils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.comm.advert.listener.AdShowListener;

class AdFeedListener implements AdShowListener {
    final AdSlotView adSlotView;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    AdFeedListener(AdSlotView adSlotView, AdvertData advertData, AdClickCallback clickCallback) {
        this.adSlotView = adSlotView;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onAdRequest() {
    }

    @Override
    public void onAdError(int errorCode, String type, String message, boolean call) {
        adSlotView.trackAdEvent(advertData, errorCode, type, message);
        AdReporter.report(advertData.getAdvId(), advertData.getSdkId(), 1, type);
        // The retry runs only when the SDK passes call=true, and only after the error has been
        // tracked and reported.
        if (call) adSlotView.retryShow();
    }

    @Override
    public void onAdShow(int errorCode, String type) {
        // Only the type string "16" counts as success (result 1). Null, empty or any other type
        // gives result 0.
        if (!TextUtils.isEmpty(type) && type.equals("16")) {
            adSlotView.setResultAndReport(1);
        } else {
            adSlotView.setResultAndReport(0);
        }
        adSlotView.trackAdEvent(advertData, errorCode, "");
    }

    @Override
    public void onClose() {
        ReaderNavigator.showCloseAdPage(adSlotView.activity, adSlotView.pageId);
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
        // The page is marked as watched on close only while the slot's clickEnabled flag is set.
        if (adSlotView.clickEnabled) AdCheckUtils.markAdWatched(adSlotView.pageId);
    }

    @Override
    public void onAdClick(String type) {
        // "VIDEO" adds a video tag to the click report; a null type is reported untagged.
        if ("VIDEO".equals(type)) {
            AdReporter.report(adSlotView.activity, adSlotView.pageId, advertData, "adType:VIDEO");
        } else {
            AdReporter.report(adSlotView.activity, adSlotView.pageId, advertData);
        }
        if (this.clickCallback != null) {
            clickCallback.onClicked();
        }
    }
}
