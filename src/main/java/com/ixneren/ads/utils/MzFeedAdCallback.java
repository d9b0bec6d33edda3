/*
 * Receives the plugin feed manager's result for MzBookShelfAdLoader. A load result is ignored once
 * the loader's activity is gone. An ad with at least one image gets its first image URL and the
 * manager copied into the ad data, is broadcast with what code 1031, and closes the loader's
 * failure cycle through reportAndReset. An ad without images counts as a failure and is reported.
 */
package com.ixneren.ads.utils;

import android.os.Message;
import android.util.Log;

import com.ixretra.ttadsdk.impl.MzAdvFeedsCallBack;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;

class MzFeedAdCallback implements MzAdvFeedsCallBack {
    final MzBookShelfAdLoader owner;
    final AdvertData advertData;

    MzFeedAdCallback(MzBookShelfAdLoader adLoader, AdvertData advertData){
        this.owner = adLoader;
        this.advertData = advertData;
    }
    @Override
    public void onFeedAdLoad(TTFeedAd ttFeedAd) {
        if (owner.activity != null && !owner.activity.isFinishing()){
            if (ttFeedAd != null && ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() != 0) {
                advertData.setImageUrl(ttFeedAd.getImageList().get(0).getImageUrl());
                advertData.setExtra(owner.ttFeedsAdManager);
                Message message = Message.obtain();
                message.what = 1031;
                message.obj = advertData;
                MessageCenter.broadcastLocally(message);
                owner.reportAndReset();
            }else{
                owner.onAdFail();
                AdReporter.reportAdFail(advertData.getAdvId(),advertData);
            }
        }
    }

    @Override
    public void remove() {
        owner.ttFeedsAdManager = null;
    }

    @Override
    public void onFeedAdError(int code, String msg, boolean needFaile) {
        Log.d("TTFeedAd", " utils onFeedAdLoad onError");
        AdReporter.reportAdFail(advertData.getAdvId(),advertData);
        // Code 20001 is reported with error type 3, and any other code with type 1.
        if (20001 == code) {
            AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(), 3, "" + code);
        } else {
            AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(), 1, "" + code);
        }
        // Only errors flagged needFaile advance the loader's retry counter; all others are just
        // reported.
        if (needFaile) {
            owner.onAdFail();
        }
    }

    @Override
    public void onMessage(String str) {
    }
}
