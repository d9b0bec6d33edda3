/*
 * Handles the four BaiduNative callbacks for a BaiduAdRenderer and reports each through the
 * owner's adListener. A failure is reported as an error and then becomes onRequestFailed or
 * onUnknownFailure. A load reports the first response's bid result and onAdLoaded, then for ad
 * type 3 picks one of the owner's show methods. Scene type is read from the owner's adConfig,
 * while ad type and tag come from the slot given at construction.
 */
package com.cysanor.bd.nativedraw;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

import lib.adsdk.core.loader.model.AdConfig;

class FeedLandingPageListener implements BaiduNative.FeedLpCloseListener {
    final BaiduAdRenderer owner;
    final AdConfig slot;

    FeedLandingPageListener(BaiduAdRenderer owner, AdConfig slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void onAdClick(NativeResponse response) {
        // Only video material forwards the click, as onVideoClick with no view.
        if (response.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {
            owner.adListener.onVideoClick(null);
        }
    }

    @Override
    public void onLpClosed() {
        // Scene type 5 never reports onAdClose here, and a null adListener is skipped.
        if (owner.adConfig.getSceneType() != 5 && owner.adListener != null) {
            owner.adListener.onAdClose();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        String errorMessage = "";
        // The report is guarded, so an exception in it still lets the failure callback below run.
        // A null code reports an empty message and ends in onUnknownFailure.
        try {
            if (nativeErrorCode != null) {
                errorMessage = nativeErrorCode.name();
            }
            owner.adListener.reportError(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nativeErrorCode != null) {
            owner.adListener.onRequestFailed(nativeErrorCode.name());
        } else {
            owner.adListener.onUnknownFailure();
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {

        // The context is cast to Activity, so this path expects an Activity context.
        if (owner.contextRef.get() == null || ((Activity) owner.contextRef.get()).isFinishing()) {
            return; //这里页面先回收，没有再回调
        }

        if (list == null || list.isEmpty() || owner.adConfig == null) {
            owner.adListener.reportError("素材返回为空");
            owner.adListener.onNoAd();
            return;
        }

        // Reports the first ad, flagged when the slot's tag (its sdk id) contains "BIG".
        owner.reportBidResult(list.get(0), slot.getTag().contains("BIG"));
        owner.adListener.onAdLoaded();

        // Only ad type 3 is shown. Scenes 3 and 5 (chapter end) take the chapter-end template before
        // the card check.
        if (slot.getAdType() == 3) {
            if (owner.adConfig.getSceneType() == 3) {
                owner.showChapterEndAd(list.get(0), owner.adListener);
            } else if (owner.adConfig.getSceneType() == 5) {
                owner.showChapterEndAd(list.get(0), owner.adListener);
            } else if (owner.isAdCardBanner(list.get(0))) {
                owner.showAdCardBannerAd(list.get(0), owner.adListener);
            } else {
                owner.showFeedAd(list.get(0), owner.adListener);
            }
        }
    }
}
