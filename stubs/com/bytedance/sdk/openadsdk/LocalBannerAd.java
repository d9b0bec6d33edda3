// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// the plain banner the stand-in loader answers with: the ad image, and a close mark once the app
// asks for the dislike icon. The view reports the show once on screen and a tap as a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LocalBannerAd implements TTBannerAd {

    private final Context context;
    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TextView close;
    private TTAppDownloadListener downloadListener;

    LocalBannerAd(Context context, AdSlot slot) {
        this.context = context;
        view = new FrameLayout(context);
        view.addView(LocalAds.imageView(context, "穿山甲推广 " + slot.getCodeId(),
                LocalAds.imageUrl(slot.getCodeId())), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            }
        });
        LocalAds.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
            }
        });
    }

    @Override
    public View getBannerView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        return LocalAds.INTERACTION_BROWSER;
    }

    @Override
    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
        if (close != null) {
            return;
        }
        close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("不感兴趣");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                // A tap reports onShow and then onSelected(0, ...) at once, with no dialog of
                // reasons. Pangle's SDK shows a dislike dialog and reports the reason the user
                // picks, or onCancel.
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
