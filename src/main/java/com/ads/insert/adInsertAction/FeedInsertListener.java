/*
 * Receives the result of FeedInsertAction's request. On failure it logs an event and an error
 * report, then tells the action listener. On load it notifies the listener with the first response
 * and renders it with renderNativeAd. The click callback runs only when the landing page closes.
 */
package com.ads.insert.adInsertAction;

import com.ads.insert.actionImp.InsertActionListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;

import java.util.List;

class FeedInsertListener implements BaiduNative.FeedLpCloseListener{

    final FeedInsertAction action;
    final InsertActionListener callback;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    FeedInsertListener(FeedInsertAction feedInsertAction, InsertActionListener actionListener, AdvertData data,AdClickCallback clickCallback) {
        action = feedInsertAction;
        callback = actionListener;
        advertData = data;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onAdClick(NativeResponse nativeResponse) {

    }

    @Override
    public void onLpClosed() {
        if (clickCallback != null){
            clickCallback.onClicked();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // Failure is reported to both the ad event log and reportError, with the SDK error name.
        action.reportAdEvent(null, null, false, advertData, 0, "errortype:1", "sdkre:" + nativeErrorCode.name());
        callback.onAdFailed();
        AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(),1, nativeErrorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // If the activity is gone, the method returns silently, so the action listener gets
        // neither loaded nor failed.
        if (action.mActivity == null || action.mActivity.isFinishing()) {
            return;
        }

        // A null or empty list counts as a type 2 error with an empty message. It is reported
        // under action.mAdvId, not advertData's id.
        if (list == null || list.isEmpty()) {
            action.reportAdEvent(null, null, true, advertData, 0, "errortype:2", "sdkre:0");
            AdReporter.reportError(action.mAdvId,advertData.getSdkId(), 2, "");
            callback.onAdFailed();
            return;
        }

        // The listener is notified before rendering. Only the first response is used.
        callback.onAdLoaded(list.get(0));
        action.renderNativeAd(list.get(0), advertData,clickCallback);
    }
}
