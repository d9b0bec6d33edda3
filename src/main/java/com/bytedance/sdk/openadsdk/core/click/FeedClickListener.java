/*
 * Handles a tap on a feed ad. The base class captures the touch; this class packages it with the
 * geometry of two weakly held views into a ClickInfo, then notifies an optional callback. It then
 * logs a "click" event and passes the ad to AdEventTracker for the click itself. Everything except
 * the context, ad model, log extra and ad type is supplied through setters before the tap, and any
 * of those may still be null when the click arrives.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.core.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.ClickInfo;
import com.bytedance.sdk.openadsdk.core.video.controller.VideoController;
import com.bytedance.sdk.openadsdk.event.EventLogger;
import com.bytedance.sdk.openadsdk.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class FeedClickListener extends BaseTouchClickListener {
    protected boolean interactive = false;
    protected WeakReference<Context> contextRef;
    protected WeakReference<View> viewRef;
    protected WeakReference<View> otherViewRef;
    protected TTFeedAd feedAd;
    protected AdModel adModel;
    protected ClickInfo clickInfo;
    protected VideoController videoController;
    protected String logExtra;
    protected ClickCallback clickListener;
    protected int adType;

    public FeedClickListener(@NonNull Context context, @NonNull AdModel adModel, @NonNull String logExtra, int adType) {
        contextRef = new WeakReference<>(context);
        this.adModel = adModel;
        this.logExtra = logExtra;
        this.adType = adType;
    }

    public void setFeedAd(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setVideoController(VideoController controller) {
        this.videoController = controller;
    }

    public void setClickListener(ClickCallback callback) {
        this.clickListener = callback;
    }

    public void setViewRef(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setPressedViewRef(View view) {
        otherViewRef = new WeakReference<>(view);
    }

    @Override
    public void handleClick(View v, int downX, int downY, int upX, int upY) {
        // Once the context has been collected, the click is dropped: no ClickInfo is built, and
        // there is no callback, log entry or click handling.
        Context context = (contextRef == null) ? null : contextRef.get();
        if (context == null) {
            return;
        }

        // The down and up times come from the inherited fields, because handleClick's signature
        // carries only coordinates. The view from setViewRef is measured as the button and the one
        // from setPressedViewRef as the container; each is null if its setter was never called.
        clickInfo = buildClickInfo(downX, downY, upX, upY, downTime, upTime,
                (viewRef == null) ? null : viewRef.get(), (otherViewRef == null) ? null : otherViewRef.get());

        if (clickListener != null) {
            // The callback always receives -1 as the click type from this path, and it runs before
            // the event is logged.
            clickListener.onFeedClick(v, -1);
        }

        EventLogger.logEvent(context, "click", adModel, clickInfo, logExtra);

        // Click handling runs last, after logging, so the logged ClickInfo describes the same tap.
        AdEventTracker.handleAdClick(context, adModel, adType, videoController, feedAd);
    }

    protected ClickInfo buildClickInfo(int downX, int downY, int upX, int upY, long downTime,
                                      long upTime, View buttonView, View containerView) {
        return new ClickInfo.ClickInfoBuilder()
                .downX(downX)
                .downY(downY)
                .upX(upX)
                .upY(upY)
                .downTime(downTime)
                .upTime(upTime)
                .buttonPosition(ViewUtils.getPosition(buttonView))
                .containerPosition(ViewUtils.getPosition(containerView))
                .buttonSize(ViewUtils.getSize(buttonView))
                .containerSize(ViewUtils.getSize(containerView))
                .build();
    }

    public interface ClickCallback {
        void onFeedClick(View view, int clickType);
    }
}
