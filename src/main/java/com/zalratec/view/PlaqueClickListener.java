/*
 * Handles a click on the plaque image. It looks up the advert stored under "GG-87" in
 * AdConfig.advertMap and lets AdActionUtils handle the click from the owner's Activity.
 */
package com.zalratec.view;

import android.app.Activity;
import android.view.View;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdActionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 展开的贴片图（GG-87）：点击打开贴片广告。
 */
class PlaqueClickListener implements View.OnClickListener {

    final ReaderBannerView owner;

    PlaqueClickListener(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AdvertData plaque = AdConfig.advertMap.get("GG-87");
        // The map is read on every click, so an entry added later is found. With no entry, or with
        // a context that is not an Activity, the click is only tracked.
        if (plaque != null && owner.getContext() instanceof Activity) {
            AdActionUtils.handleAdClick((Activity) owner.getContext(), plaque, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
