/*
 * Reports the outcome of loading a Baidu native ad image back to the owning AdSlotView. A
 * completed load counts as success only if owner.fitImageHeight accepts the bitmap. Failures and
 * rejected images are reported with 0 and the error extras, while start and cancel report nothing.
 */
package com.ixneren.ads.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadListener implements ImageLoadingListener {

    final AdSlotView owner;
    final NativeResponse nativeResponse;
    final ViewGroup container;
    final AdvertData advertData;

    AdImageLoadListener(AdSlotView owner, NativeResponse nativeResponse, ViewGroup container, AdvertData advertData) {
        this.owner = owner;
        this.nativeResponse = nativeResponse;
        this.container = container;
        this.advertData = advertData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load is tracked the same way as a bitmap that fitImageHeight rejects.
        owner.trackBaiduEvent(nativeResponse, container, true, advertData, 0, "errortype:1", "sdkre:0");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Success (1) depends on fitImageHeight, which also receives the target view.
        if (owner.fitImageHeight(imageUri, view, loadedImage)) {
            owner.trackBaiduEvent(nativeResponse, container, true, advertData, 1);
        } else {
            owner.trackBaiduEvent(nativeResponse, container, true, advertData, 0, "errortype:1", "sdkre:0");
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
