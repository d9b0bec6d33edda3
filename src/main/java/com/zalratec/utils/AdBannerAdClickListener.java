/*
 * Handles a click on a banner ad view. It hands the click, the banner's activity and the captured
 * ad data to AdActionUtils. It then calls doLoadAd(2000) on the banner and finally records the
 * click with the Sensors analytics helper.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdActionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdBannerAdClickListener implements View.OnClickListener {
    final AdBannerUtil banner;
    final AdvertData advert;

    AdBannerAdClickListener(AdBannerUtil adBannerUtil, AdvertData advertData) {
        banner = adBannerUtil;
        advert = advertData;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AdActionUtils.handleAdClick(banner.mActivity, advert, null);
        banner.doLoadAd(2000);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
