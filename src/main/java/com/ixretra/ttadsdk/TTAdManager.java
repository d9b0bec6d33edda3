/*
 * Adapts the ad SDK to the app's TtAdManager contract: each load method builds an AdSlot from its
 * config, requests through a new TTAdNative bound to the config's activity, and turns SDK
 * callbacks into the app listener's calls. Express and draw ads are kept in expressAds by position
 * id, so a new load for the same position destroys the previous ad and destroyAd can release it
 * later. The playing flag is set when a draw video renders and is cleared by stop and destroyAd.
 * Results that arrive for a null or finishing activity are dropped without any callback.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.comm.advert.callback.AdvertListener;
import com.comm.advert.config.request.SplashAdRequest;
import com.comm.advert.config.request.TtBannerConfig;
import com.comm.advert.config.request.TtExpressConfig;
import com.comm.advert.config.request.TtPageConfig;
import com.comm.advert.listener.AdEventListener;
import com.comm.advert.listener.AdShowListener;
import com.comm.advert.manager.TtAdManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 穿山甲广告管理（AdSdkInitializer 按类名注册）：阅读页信息流、模板广告、draw 视频与开屏。
 */
public class TTAdManager implements TtAdManager {
    /** 穿山甲的“无广告填充”错误码 */
    static final int NO_AD = 20001;

    /**
     * One live express ad per position id; a concurrent map because it is written from SDK load
     * callbacks and read and emptied from destroyAd.
     */
    private final Map<String, TTNativeExpressAd> expressAds = new ConcurrentHashMap<>();
    /**
     * Volatile so isPlaying sees the value written in the draw render callback from whichever
     * thread asks.
     */
    private volatile boolean playing;

    public TTAdManager() {
    }

    /**
     * Creates a new loader for each request; no loader is cached.
     */
    private static TTAdNative adNative(Activity activity) {
        return TTSdkUtil.getAdManager().createAdNative(activity);
    }

    /**
     * 阅读页信息流
     */
    @Override
    public void loadPageAd(final TtPageConfig config, final AdShowListener listener) {
        // The request event is reported before the slot is built, so every call yields onAdRequest
        // even if loading later fails.
        listener.onAdRequest();
        final Activity activity = config.getActivity();
        int width = config.getScreenWidth();
        // The image is requested at the screen width with a height of 80% of it, e.g. a 1080 px
        // wide screen asks for 1080 x 864.
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getAdId()).setAdCount(1)
                .setImageAcceptedSize(width, (int) (width * 0.8f)).build();
        adNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's no-fill code is labelled errortype:3 and every other SDK error
                // errortype:1.
                listener.onAdError(code, code == NO_AD ? "errortype:3" : "errortype:1", message, true);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A late result for a closed page is dropped silently, with neither success nor
                // error.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // An empty list is reported as errortype:2 with code 0, kept apart from the SDK's
                // own no-fill error.
                if (ads == null || ads.isEmpty()) {
                    listener.onAdError(0, "errortype:2", "返回无广告", true);
                    return;
                }
                // Only the first ad is used, since the slot asks for one.
                ViewGroup container = config.getAdLayout();
                // The parent layout is optional; when present it is made visible before rendering.
                if (config.getParentLayout() != null) {
                    config.getParentLayout().setVisibility(View.VISIBLE);
                }
                ViewGroup view = TTFeedRender.render(activity, container, ads.get(0), config.getTitleColor(),
                        config.getDescColor(), new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View v, TTNativeAd ad) {
                                // Interaction type 4 is reported as a download click and every
                                // other type as an empty string; normal and creative clicks both
                                // end in the same onAdClick.
                                listener.onAdClick(ad.getInteractionType() == 4 ? "download" : "");
                            }

                            @Override
                            public void onAdCreativeClick(View v, TTNativeAd ad) {
                                listener.onAdClick(ad.getInteractionType() == 4 ? "download" : "");
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                // A show always reports 0 and an empty string.
                                listener.onAdShow(0, "");
                            }
                        });
                // The close button lives in the inflated feed layout; tapping it only tells the
                // listener, and the view is not removed here.
                view.findViewById(com.mianfeia.book.R.id.adv_close_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClose();
                    }
                });
            }
        });
    }

    /**
     * 模板广告：渲染成功后放入广告位
     */
    @Override
    public void loadExpressAd(final TtExpressConfig config, final AdEventListener listener) {
        listener.onAdRequest();
        final Activity activity = config.getActivity();
        // Express ads ask for the config's width and height plus a fixed 640 x 320 image size,
        // with deep links allowed.
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getAdId()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(config.getWidth(), config.getHeight()).setImageAcceptedSize(640, 320).build();
        adNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError(code, message, code == NO_AD ? "errortype:3" : "errortype:1", true);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    listener.onAdError(0, "返回无广告", "errortype:2", true);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // put returns the ad previously stored for this position, which is destroyed so
                // only one ad per position stays alive; the identity check keeps the ad just
                // stored from being destroyed.
                TTNativeExpressAd old = expressAds.put(key(config.getAdId()), ad);
                if (old != null && old != ad) {
                    old.destroy();
                }
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClick(type == 4 ? "download" : "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShow(0, "");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Render failures report errortype:1 with the last flag false, while load
                        // errors pass true.
                        listener.onAdError(code, msg, "errortype:1", false);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is emptied before the rendered view is added, so repeated
                        // loads replace rather than stack ads.
                        ViewGroup container = config.getAdLayout();
                        container.removeAllViews();
                        container.addView(view);
                        if (config.getParentLayout() != null) {
                            config.getParentLayout().setVisibility(View.VISIBLE);
                        }
                        // onAdViewCreated comes only after the view is attached and the parent
                        // shown.
                        listener.onAdViewCreated(view);
                    }
                });
                // Nothing is shown until render completes; the outcome arrives in onRenderSuccess
                // or onRenderFail above.
                ad.render();
            }
        });
    }

    /**
     * draw 竖版视频
     */
    @Override
    public void loadDrawVideoAd(final TtBannerConfig config, final AdvertListener listener) {
        // Unlike the other loaders, this one reports no request event.
        final Activity activity = config.getActivity();
        AdSlot slot = new AdSlot.Builder().setCodeId(config.getAdId()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(config.getWidth(), config.getHeight()).setImageAcceptedSize(640, 320).build();
        adNative(activity).loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    listener.onError(0, "返回无广告");
                    return;
                }
                // onAdLoaded fires as soon as a non-empty list arrives, before rendering; onShow
                // follows only if the render succeeds.
                listener.onAdLoaded();
                TTNativeExpressAd ad = ads.get(0);
                TTNativeExpressAd old = expressAds.put(key(config.getAdId()), ad);
                if (old != null && old != ad) {
                    old.destroy();
                }
                ad.setCanInterruptVideoPlay(false);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdExposed();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        ViewGroup container = config.getAdLayout();
                        container.removeAllViews();
                        container.addView(view);
                        if (config.getParentLayout() != null) {
                            config.getParentLayout().setVisibility(View.VISIBLE);
                        }
                        // Set before onShow, so a listener that calls isPlaying inside onShow
                        // already sees true.
                        playing = true;
                        listener.onShow();
                    }
                });
                ad.render();
            }
        });
    }

    /**
     * 开屏：本应用接入的穿山甲 SDK 不提供开屏广告，按无填充回调
     */
    @Override
    public void loadSplashAd(SplashAdRequest request, AdvertListener listener) {
        // Fails synchronously, inside this call, with the no-fill code.
        listener.onError(NO_AD, "无开屏广告");
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stop(String advId) {
        // Only clears the flag; the stored ad stays in expressAds until destroyAd.
        playing = false;
    }

    @Override
    public void destroyAd(String advId) {
        playing = false;
        // The ad is removed before it is destroyed, so a second destroyAd for the same id finds
        // null and skips destroy.
        TTNativeExpressAd ad = expressAds.remove(key(advId));
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Maps a null id to the empty string because ConcurrentHashMap rejects null keys, so a null id
     * and an empty id share one entry.
     */
    private static String key(String id) {
        return id == null ? "" : id;
    }
}
