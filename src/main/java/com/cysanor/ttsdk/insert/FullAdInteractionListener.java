/*
 * Reports clicks on a native feed ad to the chapter-end callback, as download for interaction type
 * 4 and as an empty string otherwise. After each click it replaces the click listener on the
 * renderer's ad view, so later taps on that view report FullClick instead.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class FullAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;
    boolean clicked;

    FullAdInteractionListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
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
            this.callback.onReport("download");
        } else {
            this.callback.onReport("");
        }
        // No replacement listener is set when the renderer's view is null.
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullAdClickListener(this));
        }
    }

    /**
     * 当广告创意按钮被点击时回调
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // A creative click follows the same reporting rule as a plain click but installs
        // FullAdCreativeClickListener.
        if (ad.getInteractionType() == 4) {
            this.callback.onReport("download");
        } else {
            this.callback.onReport("");
        }
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullAdCreativeClickListener(this));
        }
    }
}
