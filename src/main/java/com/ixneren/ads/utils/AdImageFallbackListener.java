/*
 * Tracks the result of loading one ad image for a TtFeedsViewCallback. A failed load, or a bitmap
 * the owner cannot fit to the view, is tracked as 0 with errortype:1. A fitted bitmap is tracked
 * as 1. Unlike AdImageLoadListener2, each image reports on its own without a shared counter.
 */
package com.ixneren.ads.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.ixneren.ads.ttapi.TtAdInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageFallbackListener implements ImageLoadingListener {
    final TtFeedsViewCallback adHolder;
    final TtAdInfo ttAd;
    final int index;

    AdImageFallbackListener(TtFeedsViewCallback ttAdHolder, TtAdInfo ttAd, int index) {
        this.adHolder = ttAdHolder;
        this.ttAd = ttAd;
        this.index = index;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // sdkre carries the index given at construction, so the report shows which image of the ad
        // failed.
        adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 0, "errortype:1", "sdkre:" + index);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (adHolder.owner.fitBitmapToView(imageUri, view, loadedImage)) {
            adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 1);
        } else {
            adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 0, "errortype:1", "sdkre:" + index);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
