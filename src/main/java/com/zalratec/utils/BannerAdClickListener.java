/*
 * Handles a tap on a banner ad. The click goes to AdActionUtils with the banner's activity and ad
 * data, the banner utility is asked to load again, and the tap is then passed to the analytics
 * auto-tracker.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdActionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BannerAdClickListener implements View.OnClickListener {
    final AdBannerUtil bannerUtil;
    final AdvertData advertData;

    BannerAdClickListener(AdBannerUtil util, AdvertData data) {
        bannerUtil = util;
        advertData = data;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AdActionUtils.handleAdClick(bannerUtil.mActivity, advertData, null);
        bannerUtil.doLoadAd(2000);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
