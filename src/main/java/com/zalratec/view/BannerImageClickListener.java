/*
 * Click handler for the fallback image that a ReaderBannerView shows when it has no ad. It opens
 * the default ad page through ReaderNavigator with the banner's context and records the click for
 * Sensors Data tracking.
 */
package com.zalratec.view;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 没有广告时 banner 位的默认底图：点击进入默认的免广告页。
 */
class BannerImageClickListener implements View.OnClickListener {

    final ReaderBannerView owner;

    BannerImageClickListener(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Uses the banner view's own context, so this listener holds no separate Activity
        // reference.
        ReaderNavigator.openDefaultAdPage(owner.getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
