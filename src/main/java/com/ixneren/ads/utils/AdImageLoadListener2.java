/*
 * Gathers the image loads of one multi-image ad in a shared AdSlotView.AdCounter so that the ad is
 * tracked once. The first image that fits its view tracks success. Failure is tracked only when
 * the count from addItem(0) reaches the owner's maxRetry and nothing has been reported yet.
 * isActive records that a result was reported, and every listener of the ad locks the same
 * counter.
 */
package com.ixneren.ads.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.ixneren.ads.ttapi.TtAdInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadListener2 implements ImageLoadingListener {
    final TtFeedsViewCallback adHolder;
    final AdSlotView.AdCounter holderState;
    final TtAdInfo ttAd;
    final int index;

    AdImageLoadListener2(TtFeedsViewCallback adHolder, AdSlotView.AdCounter holderState, TtAdInfo ttAd, int index) {
        this.adHolder = adHolder;
        this.holderState = holderState;
        this.ttAd = ttAd;
        this.index = index;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Holding the counter's lock makes addItem, the isActive check and setActive one step
        // across the ad's listeners, so two images finishing together cannot both report.
        synchronized (holderState) {
            int errorCount = holderState.addItem(0);
            // Example with maxRetry 3, where addItem(0) returns 1, 2, 3 on successive failures:
            // only the third failure reports, and only if no success was reported first.
            if (errorCount >= adHolder.owner.maxRetry && !holderState.isActive()) {
                holderState.setActive(true);
                adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 0, "errortype:1", "sdkre:" + index);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        synchronized (holderState) {
            if (adHolder.owner.fitBitmapToView(imageUri, view, loadedImage)) {
                // A success is counted even after a result was reported, but it is tracked at most
                // once.
                holderState.addItem(1);
                if (!holderState.isActive()) {
                    holderState.setActive(true);
                    adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 1);

                }
            } else {
                int errorCount = holderState.addItem(0);
                if (errorCount >= adHolder.owner.maxRetry && !holderState.isActive()) {
                    holderState.setActive(true);
                    adHolder.owner.trackTtEvent(ttAd.getViews(), true, adHolder.advertData, 0, "errortype:1", "sdkre:" + index);
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
