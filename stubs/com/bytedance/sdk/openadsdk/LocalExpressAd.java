// Stand-in for the Pangle (TT, com.bytedance.sdk.openadsdk) ad SDK, not served by any registry:
// the plain express ad the stand-in loader answers with. render() builds its view (the ad image, and
// a close mark when a dislike callback is set) on the main thread and reports onRenderSuccess; the
// view reports the show once on screen and a tap as a click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class LocalExpressAd implements TTNativeExpressAd {

    private final Context context;
    private final String codeId;
    private final float width;
    private final float height;
    private FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private boolean canInterruptVideoPlay;
    private boolean destroyed;

    LocalExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.codeId = slot.getCodeId();
        this.width = slot.getExpressWidth();
        this.height = slot.getExpressHeight();
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.addView(LocalAds.imageView(context, "穿山甲推广 " + codeId, LocalAds.imageUrl(codeId)), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) {
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            LocalAds.whenShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !destroyed) {
                        listener.onAdShow(view, getInteractionType());
                    }
                }
            });
        }
        return view;
    }

    @Override
    public int getInteractionType() {
        return LocalAds.INTERACTION_BROWSER;
    }

    @Override
    public void render() {
        // Rendering always succeeds here, so onRenderFail is never called, whereas Pangle's
        // express render can fail and report it.
        LocalAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                View v = getExpressAdView();
                if (listener != null) {
                    listener.onRenderSuccess(v, width, height);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        listener = null;
        dislikeCallback = null;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
        FrameLayout v = (FrameLayout) getExpressAdView();
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("不感兴趣");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                // As in the banner, this skips Pangle's dislike dialog: onShow and onSelected(0,
                // ...) are reported together on a single tap.
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        v.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
