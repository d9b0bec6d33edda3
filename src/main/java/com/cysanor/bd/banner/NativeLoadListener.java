/*
 * Receives the result of the BaiduNative request made in BaiduFeedsAdapter.loadAd and reports it
 * through the adapter's nativeSlot. A failure passes on the error code's enum name. A load keeps
 * only the first response, checks that it is still available, and reports it. For ad type 3 it
 * also renders that response into the slot's container with the adapter's layoutParams.
 */
package com.cysanor.bd.banner;

import android.graphics.Color;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

import lib.adsdk.core.loader.model.AdConfig;

class NativeLoadListener implements BaiduNative.BaiduNativeNetworkListener {
    final BaiduFeedsAdapter owner;
    final AdConfig slot;

    NativeLoadListener(BaiduFeedsAdapter owner, AdConfig slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        owner.nativeSlot.onRequestFailed(nativeErrorCode.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {

        // An empty or null list, or a null slot, counts as no ad rather than as a failure.
        if (list == null || list.isEmpty() || slot == null) {
            owner.nativeSlot.onNoAd();
            return;
        }
        NativeResponse nativeResponse = list.get(0);

        if (!nativeResponse.isAdAvailable(owner.contextRef.get())) {
            owner.nativeSlot.onNoAd();
            return;
        }
        // The event is reported before onAdLoaded. For any ad type other than 3, the flow ends
        // after onAdLoaded with nothing shown.
        owner.reportEvent(nativeResponse);
        owner.nativeSlot.onAdLoaded();
        if (slot.getAdType() == 3) {
            slot.getContainer().removeAllViews();
            slot.getContainer().setBackgroundColor(Color.TRANSPARENT);
            FeedsBaiduBannerView view = new FeedsBaiduBannerView(owner.contextRef.get(), nativeResponse, slot.getPositionCode(), slot.getHeight());
            slot.getContainer().addView(view, owner.layoutParams);
            slot.getContainer().postInvalidate();
            nativeResponse.recordImpression(slot.getContainer());
            owner.nativeSlot.onAdShow();
            slot.getContainer().setOnClickListener(new NativeClickListener(this, nativeResponse));
        }

    }

}
