// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// a feed ad, a native ad that may carry a video.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    View getAdView();

    void setVideoAdListener(VideoAdListener listener);
}
