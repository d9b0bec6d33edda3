/*
 * Handles a tap on the banner close button by opening the ad screen for the banner's slot id,
 * letting the banner utility run its close handling, then recording the tap for analytics.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseClickListener implements View.OnClickListener {
    final AdBannerUtil bannerUtil;

    CloseClickListener(AdBannerUtil util) {
        bannerUtil = util;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ReaderNavigator.openAd(bannerUtil.mActivity, bannerUtil.mAdvId);
        bannerUtil.onCloseClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
