/*
 * Handles a click on an ad slot's view. It opens the close-ad page for the slot's page, notifies
 * the optional click callback and passes the view to the analytics click tracker. Unlike the
 * native ad click listeners, it reports no ad click.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class AdSimpleClickListener implements View.OnClickListener {

    final AdSlotView adSlotView;
    final AdClickCallback clickCallback;

    AdSimpleClickListener(AdSlotView adSlotView, AdClickCallback clickCallback) {
        this.adSlotView = adSlotView;
        this.clickCallback = clickCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ReaderNavigator.showCloseAdPage(adSlotView.activity, adSlotView.pageId);
        if (this.clickCallback != null) {
            clickCallback.onClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
