/*
 * Loads a Baidu native feed ad and renders it into an AdConfig's container, by one of two paths.
 * onAttach casts the inherited request and calls loadAd, which sends a request whose result
 * NativeLoadListener renders using this adapter's nativeSlot and layoutParams. bindAd instead
 * renders a response that was loaded elsewhere. Both paths put a FeedsBaiduBannerView in the
 * cleared container, record the impression on it, and attach a click listener that forwards to
 * nativeSlot.
 */
package com.cysanor.bd.banner;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import lib.adsdk.core.loader.model.AdConfig;
import lib.adsdk.core.loader.model.NativeAdCallback;
import adsdk.request.AdRequest;
import adsdk.view.AdBaseView;
import adsdk.view.listener.AdEventListener;

/**
 * 百度信息流
 */

public class BaiduFeedsAdapter extends AdBaseView {

    /**
     * Held so that a later loadAd or destroyAd can destroy the previous request object.
     */
    private BaiduNative nativeAd;
    /**
     * Package-private because NativeLoadListener adds its view with these params. loadAd creates
     * them before the request, so they are set when the result arrives.
     */
    RelativeLayout.LayoutParams layoutParams;
    NativeAdCallback nativeSlot;

    @Override
    protected void onAttach() {
        super.onAttach();
        AdConfig baiduAdTuZhiSlot = (AdConfig) request;
        loadAd(baiduAdTuZhiSlot);
    }

    @Override
    public void destroyAd() {
        //广告数据销毁
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void loadAd(final AdConfig slot) {
        // A repeated load first destroys the previous BaiduNative, so only one request object
        // stays live.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        nativeSlot = (NativeAdCallback) listener;
        nativeAd = new BaiduNative(contextRef.get(), slot.getAdId(), new NativeLoadListener(this, slot));
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        // Extras are passed only when the slot has them.
        if (slot.getExtras() != null) {
            requestParameters.setExtras(slot.getExtras());
        }
        nativeAd.makeRequest(requestParameters);
    }


    /**
     * Renders an already loaded response. response must be a NativeResponse, adRequest an AdConfig
     * and listener a NativeAdCallback. The layout params are made here when no loadAd came first.
     */
    @Override
    public void bindAd(Object response, AdEventListener listener, AdRequest adRequest) {
        super.bindAd(response, listener, adRequest);
        AdConfig adConfig = (AdConfig) adRequest;
        nativeSlot = (NativeAdCallback) listener;
        adConfig.getContainer().removeAllViews();
        adConfig.getContainer().setBackgroundColor(Color.TRANSPARENT);
        FeedsBaiduBannerView baiduBannerView = new FeedsBaiduBannerView(contextRef.get(), response, adConfig.getPositionCode(), adConfig.getHeight());
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        adConfig.getContainer().addView(baiduBannerView, layoutParams);
        adConfig.getContainer().postInvalidate();
        ((NativeResponse) response).recordImpression(adConfig.getContainer());
        // onAdShow follows the impression recorded just above. The click listener is attached only
        // after both.
        nativeSlot.onAdShow();
        adConfig.getContainer().setOnClickListener(new FeedClickListener(this, response));
    }
}
