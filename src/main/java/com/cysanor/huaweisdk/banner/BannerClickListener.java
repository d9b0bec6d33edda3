/*
 * Click listener for the banner's native ad view that reports each click to the ad callback with
 * an empty string, then passes the view to the Sensors Data auto-track helper.
 */
package com.cysanor.huaweisdk.banner;

import android.view.View;

import lib.ad.sdk.loader.model.AdCallback;

import com.huawei.openalliance.ad.views.PPSNativeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BannerClickListener implements PPSNativeView.OnNativeAdClickListener {
    final HuaweiBannerView bannerView;
    final AdCallback callback;

    BannerClickListener(HuaweiBannerView bannerView, AdCallback callback) {
        this.bannerView = bannerView;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
       // Uses the callback captured at construction, not the banner's own callback field.
       callback.onAdClick("");
       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
