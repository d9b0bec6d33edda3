/*
 * Receives the outcome of a draw ad load and reports it to the owning controller's holder. A
 * success stores the first ad on the controller and reports the bid result, but renders only when
 * the slot's ad type is 3.
 */
package com.cysanor.ttsdk.insert;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class DrawAdLoadListener implements TTAdNative.NativeExpressAdListener {
    final DrawAdController owner;

    DrawAdLoadListener(DrawAdController controller) {
        this.owner = controller;
    }

    @Override
    public void onError(int errorCode, String message) {
        this.owner.holder.onError(errorCode, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // If the context is gone or the activity is finishing, the result, even an empty list, is
        // dropped with no callback.
        if (this.owner.contextRef.get() != null && !((Activity)this.owner.contextRef.get()).isFinishing()) {
            if (ads != null && ads.size() != 0) {
                this.owner.holder.onLoaded();
                this.owner.expressAd = ((TTNativeExpressAd)ads.get(0));
                if (this.owner.slotConfig.getAdType() == 3) {
                    this.owner.renderDrawAd(this.owner.expressAd);
                }

                this.owner.reportBidResult(this.owner.expressAd, true);
            } else {
                this.owner.holder.onError(0, "返回无广告！");
            }
        }
    }
}
