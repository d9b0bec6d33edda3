/*
 * Turns native ad clicks into chapter-end reports: download when the ad's interaction type is 4,
 * an empty string for any other type. Each click then swaps a new handler onto the renderer's ad
 * view, FullScreenDialogClickListener for plain clicks and FullScreenBannerClickListener for
 * creative clicks, both reporting FullClick.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class FullScreenInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;
    boolean clicked;

    FullScreenInteractionListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
        this.clicked = false;
    }

    /**
     * 当广告出现时的回调
     */
    @Override
    public void onAdShow(TTNativeAd ad) {
    }

    /**
     * 当广告点击时的回调
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad.getInteractionType() == 4) {
            callback.onReport("download");
        } else {
            callback.onReport("");
        }
        // A view keeps just one click listener, so this replaces any handler set by an earlier
        // click; a null view gets none.
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullScreenDialogClickListener(this));
        }
    }

    /**
     * 当广告创意按钮被点击时回调
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad.getInteractionType() == 4) {
            callback.onReport("download");
        } else {
            callback.onReport("");
        }
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullScreenBannerClickListener(this));
        }
    }
}
