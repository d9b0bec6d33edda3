/*
 * Receives the outcome of BaiduInsertAction's large or regular interstitial request. On failure it
 * logs an ad event and an error report, then tells the action listener. On success it passes the
 * first response to the listener. It then renders that response with the large or regular layout,
 * depending on whether the sdk id contains "BIG".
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

class BaiduInsertListener implements BaiduNative.BaiduNativeNetworkListener{

    final BaiduInsertAction action;
    final InsertActionListener callback;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    BaiduInsertListener(BaiduInsertAction baiduInsertAction, InsertActionListener actionListener, AdvertData data,AdClickCallback clickCallback) {
        action = baiduInsertAction;
        callback = actionListener;
        advertData = data;
        this.clickCallback = clickCallback;
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // A failure is logged as not shown, with the SDK error name appended to the sdkre field
        // and sent again as the error message for code 1.
        action.reportAdEvent(null, null, false, advertData, 0, "errortype:1", "sdkre:" + nativeErrorCode.name());
        callback.onAdFailed();
        AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(),1, nativeErrorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        // If the activity is gone, the method returns before any callback, so the action listener
        // hears neither loaded nor failed.
        if (action.mActivity == null || action.mActivity.isFinishing()) {
            return;
        }

        // An empty or null list is treated as a type 2 error with an empty message. It is reported
        // under action.mAdvId, while request failures use advertData's id.
        if (list == null || list.isEmpty()) {
            action.reportAdEvent(null, null, true, advertData, 0, "errortype:2", "sdkre:0");
            AdReporter.reportError(action.mAdvId, advertData.getSdkId(),2, "");
            callback.onAdFailed();
            return;
        }

        // The listener is notified before rendering. Only the first response is used, and the rest
        // are ignored.
        callback.onAdLoaded(list.get(0));

        if(advertData.getSdkId().contains("BIG")){
            action.renderBigAd(list.get(0), advertData,clickCallback);
        }else{
            action.renderNativeAd(list.get(0), advertData,clickCallback);
        }
    }
}
