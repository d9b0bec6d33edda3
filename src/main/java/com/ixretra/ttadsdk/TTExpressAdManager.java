/*
 * Loads one express banner per call and keeps only the latest in expressAd; a successful load
 * destroys the previous ad before taking the new one, and destroyAd or reset releases it.
 * Rendering is asynchronous: the view is placed in the container only in onRenderSuccess, after
 * which the callback hears onRenderSuccess and then onShowSuccess.
 */
package com.ixretra.ttadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.comm.advert.config.request.TtExpressConfig;
import com.comm.advert.listener.BannerAdCallback;
import com.comm.advert.manager.ExpressAdManager;

import java.util.List;

/**
 * 穿山甲模板广告管理（AdSdkInitializer 按类名注册）：阅读页底部的模板 banner，渲染成功后放入容器。
 */
public class TTExpressAdManager implements ExpressAdManager {
    /**
     * The ad this manager currently owns; null before the first load and after destroyAd.
     */
    private TTNativeExpressAd expressAd;

    public TTExpressAdManager() {
    }

    @Override
    public void loadBannerAd(final Activity activity, String posId, int width, int height, final ViewGroup container,
                             int rotateMillis, TtExpressConfig config, final BannerAdCallback callback) {
        // The banner slot asks for the caller's size with a fixed 640 x 100 image and allows deep
        // links.
        AdSlot slot = new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(width, height).setImageAcceptedSize(640, 100).build();
        TTSdkUtil.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Results for a missing or finishing activity are dropped with no callback, and
                // the previous ad stays in place.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    // An empty list is reported with the no-fill code shared from TTAdManager.
                    callback.onError(TTAdManager.NO_AD, "返回无广告");
                    return;
                }
                // The old ad is destroyed only once a replacement has arrived, so a failed load
                // leaves the current banner untouched.
                destroyAd();
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onAdClicked(view, type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShow(view, type);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported twice, first as onRenderFail and then as a
                        // general onError, so a caller that handles only onError still learns of
                        // it.
                        callback.onRenderFail(view, msg, code);
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        // Emptying the container first makes each render replace the previous
                        // banner view.
                        container.removeAllViews();
                        container.addView(view);
                        callback.onRenderSuccess(view, w, h);
                        callback.onShowSuccess();
                    }
                });
                expressAd.render();
            }
        });
    }

    @Override
    public void destroyAd() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void reset() {
        destroyAd();
    }
}
