/*
 * Dislike handler for an express ad: when the user picks a dislike reason it forwards the choice
 * to the render callback and clears the controller's ad container, while show, cancel and refuse
 * are ignored.
 */
package com.cysanor.ttsdk.insert;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final ExpressAdController owner;
    final adsdk.loader.insert.ExpressRenderCallback callback;

    DislikeCallback(ExpressAdController controller, adsdk.loader.insert.ExpressRenderCallback renderCallback) {
        this.owner = controller;
        this.callback = renderCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value) {
        // The callback is told first, while the container still holds the ad; the container is
        // then emptied through the controller's shared config.
        this.callback.onSelected(position, value);
        this.owner.config.getAdContainer().removeAllViews();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefuse() {
    }
}
