/*
 * Loads and renders a single draw-style express video ad. There are two entry paths: onAttach
 * builds an ad slot from the request and asks the SDK to load one ad, whose result arrives in
 * DrawAdLoadListener, while bindAd receives an already loaded ad and renders it at once. Both
 * paths set holder and slotConfig before rendering, because the load and interaction listeners
 * read them back through this controller. destroyAd releases the ad and drops the native loader,
 * so the next load creates a fresh one.
 */
package com.cysanor.ttsdk.insert;

import com.ixretra.ttadsdk.TTSdkUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawAdController extends adsdk.view.AdBaseView {
    private TTAdNative adNative;
    TTNativeExpressAd expressAd;
    adsdk.loader.insert.AdEventReporter slotConfig;
    adsdk.loader.insert.AdRenderCallback holder;

    public DrawAdController() {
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
        this.loadDrawAd((adsdk.loader.insert.AdEventReporter)this.request);
    }

    private void loadDrawAd(adsdk.loader.insert.AdEventReporter config) {
        this.holder = (adsdk.loader.insert.AdRenderCallback)this.listener;
        this.slotConfig = config;
        // The slot asks for exactly one ad, sized by the request's express width and height, with
        // images accepted at 640 by 320.
        AdSlot testSlot = (new AdSlot.Builder()).setCodeId(this.slotConfig.getCodeId()).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(this.slotConfig.getExpressWidth(), this.slotConfig.getExpressHeight()).setImageAcceptedSize(640, 320).build();
        if (this.adNative == null) {
            this.adNative = TTSdkUtil.getAdManager().createAdNative(this.contextRef.get());
        }

        this.adNative.loadExpressDrawFeedAd(testSlot, new DrawAdLoadListener(this));
    }

    void renderDrawAd(TTNativeExpressAd ttAd) {
        this.holder.onStart();
        ttAd.setCanInterruptVideoPlay(false);
        ttAd.setExpressInteractionListener(new DrawExpressInteractionListener(this));
        ttAd.render();
    }

    @Override
    public void bindAd(Object ad, adsdk.view.listener.AdEventListener listener, adsdk.request.AdRequest request) {
        super.bindAd(ad, listener, request);
        if (ad instanceof TTNativeExpressAd) {
            this.expressAd = (TTNativeExpressAd)ad;
            this.holder = (adsdk.loader.insert.AdRenderCallback)listener;
            this.slotConfig = (adsdk.loader.insert.AdEventReporter)this.request;
            this.renderDrawAd(this.expressAd);
        }

    }
}
