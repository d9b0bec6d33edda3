/*
 * Handles the direct TT SDK feed request made by MzBookShelfAdLoader.loadTTFeedAd. Only the first
 * ad in the list is used. It is stored in the loader's ttFeedAd, and when it has an image, its
 * first image URL and the ad itself go into the ad data, which is broadcast with what code 1031.
 * An empty list, an ad without images, or any SDK error calls onAdFail and reports the failure.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;

import java.util.List;

class TTFeedAdLoadListener implements TTAdNative.FeedAdListener {
    final MzBookShelfAdLoader owner;
    final AdvertData advertData;
    TTFeedAdLoadListener(MzBookShelfAdLoader adLoader, AdvertData advertData){
        this.owner = adLoader;
        this.advertData = advertData;
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (list == null || list.isEmpty()) {
            owner.onAdFail();
            AdReporter.reportAdFail(advertData.getAdvId(), advertData);
            return;
        }
        owner.ttFeedAd = list.get(0);
        if (owner.ttFeedAd != null && owner.ttFeedAd.getImageList() != null && owner.ttFeedAd.getImageList().size() != 0) {
            advertData.setImageUrl(owner.ttFeedAd.getImageList().get(0).getImageUrl());
            advertData.setExtra(owner.ttFeedAd);
            Message message = Message.obtain();
            message.what = 1031;
            message.obj = advertData;
            MessageCenter.broadcastLocally(message);
        }else{
            owner.onAdFail();
            AdReporter.reportAdFail(advertData.getAdvId(), advertData);
        }
    }

    @Override
    public void onError(int code, String msg) {
        owner.onAdFail();
        AdReporter.reportAdFail(advertData.getAdvId(), advertData);
    }
}
