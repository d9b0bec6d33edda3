/*
 * Reports clicks on a native ad to the chapter-end callback, with download for interaction type 4
 * and an empty string for other types. Plain and creative clicks are handled the same way: both
 * report and then put a FullScreenClickListener on the renderer's ad view, so later taps there
 * report FullClick.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;
    boolean clicked;

    NativeAdInteractionListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
        this.clicked = false;
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        // Example: an ad of interaction type 4 yields onReport("download"), while type 2 yields
        // onReport("").
        if (ttNativeAd.getInteractionType() == 4) {
            this.callback.onReport("download");
        } else {
            this.callback.onReport("");
        }

        // A View holds only one click listener, so this replaces any earlier one and later taps go
        // to FullScreenClickListener. Nothing is installed when the view is null.
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullScreenClickListener(this));
        }

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd.getInteractionType() == 4) {
            this.callback.onReport("download");
        } else {
            this.callback.onReport("");
        }

        // Same replacement as in onAdClicked, so a creative click also redirects later taps on the
        // view.
        if (this.owner.adParams.getView() != null) {
            this.owner.adParams.getView().setOnClickListener(new FullScreenClickListener(this));
        }

    }
}
