/*
 * Loads and renders one native express ad into the request's container. onAttach casts the request
 * to the slot config, builds a one-ad slot and loads through the SDK, with ExpressAdLoadListener
 * handling the result; bindAd skips loading and renders an ad handed in. Rendering attaches
 * interaction and dislike listeners tied to the same render callback and then starts the render.
 * The config, callback and ad fields are package-visible because those listeners read them;
 * destroyAd frees the ad and clears the loader.
 */
package com.cysanor.ttsdk.insert;

import android.app.Activity;

import com.ixretra.ttadsdk.TTSdkUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressAdController extends adsdk.view.AdBaseView {
    private TTAdNative adNative;
    adsdk.loader.insert.AdEventReporter config;
    adsdk.loader.insert.ExpressRenderCallback callback;
    TTNativeExpressAd expressAd;

    public ExpressAdController() {
    }

    @Override
    public void destroyAd() {
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }

        this.adNative = null;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        this.loadExpressAd((adsdk.loader.insert.AdEventReporter)this.request);
    }

    private void loadExpressAd(adsdk.loader.insert.AdEventReporter adConfig) {
        this.config = adConfig;
        // The generic listener must be an ExpressRenderCallback; any other type fails the cast
        // here.
        this.callback = (adsdk.loader.insert.ExpressRenderCallback)this.listener;
        AdSlot testSlot = (new AdSlot.Builder()).setCodeId(adConfig.getCodeId()).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(adConfig.getExpressWidth(),adConfig.getExpressHeight()).setImageAcceptedSize(640, 320).build();
        if (this.adNative == null) {
            this.adNative = TTSdkUtil.getAdManager().createAdNative(this.contextRef.get());
        }

        this.adNative.loadNativeExpressAd(testSlot, new ExpressAdLoadListener(this, adConfig));
    }

    void renderExpressAd(TTNativeExpressAd ttAd, adsdk.loader.insert.ExpressRenderCallback renderCallback) {
        renderCallback.onStart();
        ttAd.setExpressInteractionListener(new ExpressInteractionListener(this, renderCallback));
        ttAd.setDislikeCallback((Activity)this.contextRef.get(), new DislikeCallback(this, renderCallback));
        ttAd.render();
        // Only ads whose interaction type is 4 get a download listener, set after render has been
        // started.
        if (ttAd.getInteractionType() == 4) {
            ttAd.setDownloadListener(TTSdkUtil.createDownloadListener((Activity)this.contextRef.get(), renderCallback));
        }

    }

    @Override
    public void bindAd(Object ad, adsdk.view.listener.AdEventListener listener, adsdk.request.AdRequest request) {
        super.bindAd(ad, listener, request);
        if (ad instanceof TTNativeExpressAd) {
            this.expressAd = (TTNativeExpressAd)ad;
            this.callback = (adsdk.loader.insert.ExpressRenderCallback)listener;
            this.config = (adsdk.loader.insert.AdEventReporter)this.request;
            this.renderExpressAd(this.expressAd, this.callback);
        }

    }
}
