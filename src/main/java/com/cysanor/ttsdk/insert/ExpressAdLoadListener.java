/*
 * Receives the outcome of an express ad load. Errors clear the ad container before the
 * controller's callback hears them. A usable result stores the first ad on the controller, renders
 * it at once only for ad type 3, and reports the bid result with true.
 */
package com.cysanor.ttsdk.insert;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {
    final ExpressAdController owner;
    final adsdk.loader.insert.AdEventReporter config;

    ExpressAdLoadListener(ExpressAdController controller, adsdk.loader.insert.AdEventReporter adConfig) {
        this.owner = controller;
        this.config = adConfig;
    }

    @Override
    public void onError(int errorCode, String message) {
        // The container is emptied first so no earlier ad stays on screen after a failed load.
        this.config.getAdContainer().removeAllViews();
        this.owner.callback.onError(errorCode, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> expressAdList) {
        // A missing context, a finishing activity or a null config each end here with no callback
        // at all. A null or empty list is passed on as an error.
        if (expressAdList != null && expressAdList.size() != 0) {
            if (this.owner.contextRef.get() != null) {
                if (!((Activity)this.owner.contextRef.get()).isFinishing()&& this.owner.config != null) {
                    this.owner.callback.onLoaded();
                    this.owner.expressAd = ((TTNativeExpressAd)expressAdList.get(0));
                    if (this.owner.config.getAdType() == 3) {
                        this.owner.renderExpressAd(this.owner.expressAd, this.owner.callback);
                    }

                    this.owner.reportBidResult(this.owner.expressAd, true);
                }
            }
        } else {
            // The empty case goes through onError, so it also clears the container and reports
            // code 0.
            this.onError(0, "返回无广告！");
        }
    }
}
