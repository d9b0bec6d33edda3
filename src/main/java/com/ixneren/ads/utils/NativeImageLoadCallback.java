/*
 * Tracks the image load of a native ad shown in an AdSlotView. Success needs the slot to fit the
 * loaded bitmap into the view; then trackBaiduEvent gets result 1 with the response and its
 * container layout. A failed load or a bitmap that does not fit is tracked as result 0 with
 * errortype:1 and sdkre:0. Start and cancel events are ignored.
 */
package com.ixneren.ads.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NativeImageLoadCallback implements ImageLoadingListener {
    final NativeResponse response;
    final AdSlotView adHolder;
    final RelativeLayout layout;
    final AdvertData advertData;

    NativeImageLoadCallback(AdSlotView adSlotView, NativeResponse nativeResponse, RelativeLayout relativeLayout, AdvertData advertData) {
        this.adHolder = adSlotView;
        this.response = nativeResponse;
        this.layout = relativeLayout;
        this.advertData = advertData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        adHolder.trackBaiduEvent(response, layout, true, advertData, 0, "errortype:1", "sdkre:" + 0);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (adHolder.fitBitmapToView(imageUri, view, loadedImage)) {
            adHolder.trackBaiduEvent(response, layout, true, advertData, 1);
        } else {
            adHolder.trackBaiduEvent(response, layout, true, advertData, 0, "errortype:1", "sdkre:" + 0);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
};
