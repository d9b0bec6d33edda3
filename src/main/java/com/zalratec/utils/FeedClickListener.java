/*
 * Click handler attached to a self-run insert ad's view. Each click hands the ad and the caller's
 * callback to AdActionUtils with the loader's activity, then records the click with the Sensors
 * Data tracker.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdActionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自营插页广告的点击：打开广告链接或下载，并上报点击。
 */
class FeedClickListener implements View.OnClickListener {

    final InsertAdLoader manager;
    final AdvertData advert;
    final AdClickCallback callback;

    FeedClickListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
        this.manager = manager;
        this.advert = advertData;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The caller's callback is passed through unchanged, so AdActionUtils decides when it is
        // told of the click.
        AdActionUtils.handleAdClick(manager.activity, advert, callback);
        // Tracking runs after the ad action, so the auto-track records the click on this view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
