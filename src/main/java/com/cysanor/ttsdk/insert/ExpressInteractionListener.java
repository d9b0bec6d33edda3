/*
 * Routes click and render events of an express ad to its render callback. On a successful render
 * it replaces everything in the config's container with the rendered view before telling the
 * callback, so the callback sees the ad already attached.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ExpressAdController owner;
    final adsdk.loader.insert.ExpressRenderCallback callback;

    ExpressInteractionListener(ExpressAdController controller, adsdk.loader.insert.ExpressRenderCallback renderCallback) {
        this.owner = controller;
        this.callback = renderCallback;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // Unlike the draw listener, the clicked view itself is passed on.
        this.callback.onClick(view);
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        this.callback.onRenderFail(view, msg, code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // the logo is only shown for the GG-31 source
        if (owner.config.getSourceId().equals("GG-31")) {
            owner.config.getLogoView().setVisibility(View.VISIBLE);
        }
        this.owner.config.getAdContainer().removeAllViews();
        this.owner.config.getAdContainer().addView(view);
        this.callback.onRenderSuccess(view, width, height);
    }
}
