/*
 * Serves feed ads in two steps: loadFeedAd or loadFeeds requests one ad and stores it in feedAd,
 * then bindFeedAd or bindView puts it into views the caller supplies. Both load methods share the
 * private load helper, which also records the activity, slot and loader in showUtil. bindFeedAd
 * later reads the activity from there, so it does nothing until a load has set it and an ad has
 * arrived. Each successful load overwrites feedAd, so a manager holds one ad at a time.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.comm.advert.AdEventListener;
import com.comm.advert.listener.AdLoadListener;
import com.comm.advert.listener.FeedsLoadListener;
import com.comm.advert.wrapper.AdvertViewWrapper;
import com.ixretra.ttadsdk.adUtil.AdFeedsShowTTUtil;
import com.ixretra.ttadsdk.impl.MzAdvFeedsCallBack;

import java.util.List;

/**
 * 穿山甲信息流（AdSdkInitializer 按类名注册）：书城、书架的信息流位。先 load 一条广告，再 bind 到调用方的视图。
 */
public class TTFeedsAdManager implements AdvertViewWrapper {
    /**
     * 本次请求的上下文；缓存的广告各有一份
     */
    public AdFeedsShowTTUtil showUtil = new AdFeedsShowTTUtil();
    /**
     * The most recently loaded ad; replaced on each successful load and never cleared within this
     * class.
     */
    private TTFeedAd feedAd;

    public TTFeedsAdManager() {
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    private AdSlot slot(String posId, int width, int height) {
        // Asks for a single ad with the image sized to the caller's width and height.
        return new AdSlot.Builder().setCodeId(posId).setAdCount(1).setImageAcceptedSize(width, height).build();
    }

    /**
     * Lets each public load method supply its own failure call while sharing one load body.
     */
    private interface Failed {
        void onFailed(int code, String message);
    }

    /**
     * 请求一条信息流，拿到的第一条记在 feedAd 后调 loaded；失败或无广告调 failed，页面已关则调 gone。
     */
    private void load(final Activity activity, String posId, int width, int height, final Failed failed,
                      final Runnable gone, final Runnable loaded) {
        // The request context is stored before loading because bindFeedAd later needs the activity
        // from showUtil.
        showUtil.setActivity(activity);
        showUtil.setAdRequest(slot(posId, width, height));
        showUtil.setAdLoader(TTSdkUtil.getAdManager().createAdNative(activity));
        showUtil.getAdLoader().loadFeedAd(showUtil.getAdRequest(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK errors pass through unchanged, including its own no-fill code.
                failed.onFailed(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A closed page is not silent here: gone runs, and both public methods route it to
                // listener.remove().
                if (activity == null || activity.isFinishing()) {
                    gone.run();
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    failed.onFailed(TTAdManager.NO_AD, "返回无广告");
                    return;
                }
                // feedAd is set before loaded runs, so the loaded callbacks can read it.
                feedAd = ads.get(0);
                loaded.run();
            }
        });
    }

    /**
     * 请求一条信息流；成功回调第一张图的地址。MzAdvFeedsCallBack 另外拿到广告本身。
     */
    @Override
    public void loadFeedAd(final Activity activity, String posId, int width, int height, final AdLoadListener listener) {
        // Failures pass true as the last argument; a listener that is an MzAdvFeedsCallBack
        // receives the ad object before onAdLoaded gets the first image URL, which may be null.
        load(activity, posId, width, height, (code, message) -> listener.onAdFailed(code, message, true), () -> listener.remove(), () -> {
            if (listener instanceof MzAdvFeedsCallBack) {
                ((MzAdvFeedsCallBack) listener).onFeedAdLoad(feedAd);
            }
            listener.onAdLoaded(TTFeedRender.firstImage(feedAd));
        });
    }

    @Override
    public void loadFeeds(final Activity activity, String posId, int width, int height, final FeedsLoadListener listener) {
        // Only loadFeeds records its listener in showUtil.
        showUtil.setListener(listener);
        load(activity, posId, width, height, (code, message) -> listener.onLoadFailed(code, message, true), () -> listener.remove(),
                () -> listener.onLoadSuccess(TTFeedRender.firstImage(feedAd)));
    }

    @Override
    public void bindView(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                         ImageView logo, AdEventListener listener) {
        bindFeedAd(container, title, desc, image, action, logo, listener);
    }

    /**
     * 把已加载的广告填进调用方的视图；展示与点击交给 listener。
     */
    @Override
    public void bindFeedAd(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                           ImageView logo, final AdEventListener listener) {
        Activity activity = showUtil.getActivity();
        // Binding before a load has recorded an activity and delivered an ad does nothing and
        // calls no callback.
        if (feedAd == null || activity == null) {
            return;
        }
        // Both click kinds are forwarded as the same onClick, and a null listener is tolerated at
        // every event.
        TTFeedRender.bind(activity, container, title, desc, image, action, logo, feedAd,
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                });
    }

    /**
     * 信息流以自渲染展示，没有模板视图：回调渲染失败
     */
    @Override
    public void renderExpressAd(View anchor, ViewGroup container, AdEventCallBack callBack) {
        if (callBack != null) {
            // Fails at once with code -1; the anchor and container are left untouched.
            callBack.onRenderFail(-1, "not an express ad");
        }
    }
}
