/*
 * Handles the banner's close button. It reports the close for the banner's activity and ad
 * position through ReaderNavigator, lets the banner react through onCloseClick, and then records
 * the click for Sensors analytics.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdBannerCloseListener implements View.OnClickListener {
    final AdBannerUtil banner;

    AdBannerCloseListener(AdBannerUtil adBannerUtil) {
        banner = adBannerUtil;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.handleAdClose(banner.mActivity, banner.mAdvId);
        banner.onCloseClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
