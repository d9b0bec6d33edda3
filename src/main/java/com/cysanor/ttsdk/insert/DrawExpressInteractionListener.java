/*
 * Handles render and click events of a draw express ad. On a successful render it inflates a
 * wrapper layout, swaps it into the request's ad container, shows the logo, wires the close button
 * and finally places the rendered ad view inside the wrapper's video layout.
 */
package com.cysanor.ttsdk.insert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixretra.ttadsdk.R;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class DrawExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DrawAdController owner;

    DrawExpressInteractionListener(DrawAdController controller) {
        this.owner = controller;
    }

    @Override
    public void onAdClicked(View ad, int adType) {
        // Clicks are reported with an empty string rather than the clicked view.
        this.owner.holder.onClick("");
    }

    @Override
    public void onAdShow(View ad, int adType) {
    }

    @Override
    public void onRenderFail(View ad, String msg, int errorCode) {
        this.owner.holder.onRenderFail();
    }

    @Override
    public void onRenderSuccess(View ad, float width, float height) {
        this.owner.holder.onRenderSuccess();
        // Inflated without a parent, so the root's layout attributes are not turned into layout
        // params until it is added to the container.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(this.owner.contextRef.get()).inflate(R.layout.adv_tt_draw_video_view, null);
        this.owner.slotConfig.getLogoView().setVisibility(View.VISIBLE);
        this.owner.slotConfig.getAdContainer().removeAllViews();
        this.owner.slotConfig.getAdContainer().addView(adView);
        this.owner.slotConfig.getAdContainer().postInvalidate();
        ImageView closeView = adView.findViewById(R.id.adv_close_view);
        closeView.setBackgroundResource(R.drawable.ad_close_big);
        closeView.setOnClickListener(new DrawCloseClickListener(this));
        RelativeLayout layout = adView.findViewById(R.id.ad_video_layout);
        layout.addView(ad);
    }
}
