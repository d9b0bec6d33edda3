/*
 * Handles a click on a native SDK ad in AdSlotView. It reports the click for the slot's page,
 * forwards the click to the ad object, records the page id through AdCheckUtils.markAdWatched, and
 * then notifies the optional callback.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;

class NativeAdClickListener6 implements View.OnClickListener {
    final AdSlotView owner;
    final AdvertData advertData;
    final NatiAd nativeAd;
    final AdClickCallback listener;

    NativeAdClickListener6(AdSlotView owner, AdvertData advertData, NatiAd nativeAd, AdClickCallback listener) {
        this.owner = owner;
        this.advertData = advertData;
        this.nativeAd = nativeAd;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        AdReporter.reportAdClick(owner.activity, owner.pageId, advertData);
        nativeAd.click(owner.activity);
        // The page id is stored after the SDK click; nothing is written when preferences are
        // unavailable.
        AdCheckUtils.markAdWatched(owner.pageId);
        if (listener != null) {
            listener.onClicked();
        }
    }

}
