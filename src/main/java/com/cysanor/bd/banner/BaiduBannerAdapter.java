/*
 * Shows a Baidu AdView banner in the container of the attached AdConfig. On attach, the inherited
 * request is cast to AdConfig and passed to bindAdView. bindAdView builds the AdView, hooks an
 * AdListenerAdapter that reports through nativeSlot, and swaps the container's children for the
 * banner. destroyAd releases the view and the layout params.
 */
package com.cysanor.bd.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;

import lib.adsdk.core.loader.model.AdConfig;
import lib.adsdk.core.loader.model.NativeAdCallback;
import adsdk.view.AdBaseView;

public class BaiduBannerAdapter extends AdBaseView {

    private AdView adView;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Set from the inherited listener in bindAdView before the AdView exists, because
     * AdListenerAdapter reads it on every callback.
     */
    NativeAdCallback nativeSlot;
    private AdConfig slot;

    @Override
    protected void onAttach() {
        super.onAttach();
        AdConfig baiduAdTuZhiSlot = (AdConfig) request;
        bindAdView(baiduAdTuZhiSlot);
    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            adView.a();
            adView = null;
        }
        // With the params dropped, the next bindAdView builds fresh ones instead of reusing the
        // old rule and size.
        layoutParams = null;
    }

    private void bindAdView(AdConfig slot) {
        this.slot = slot;
        nativeSlot = (NativeAdCallback) listener;
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        adView = new AdView(contextRef.get(), this.slot.getAdId());
        adView.setListener(new AdListenerAdapter(this));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The slot's width and height replace the MATCH_PARENT sizes given when the params were
        // made.
        layoutParams.width = this.slot.getWidth();
        layoutParams.height = this.slot.getHeight();

        // Clearing first leaves the banner as the container's only child.
        this.slot.getContainer().removeAllViews();
        this.slot.getContainer().addView(adView, layoutParams);
        this.slot.getContainer().postInvalidate();
    }

    @Override
    public void initViews(Context context, Object container, View... views) {
        super.initViews(context, container, views);
    }
}
