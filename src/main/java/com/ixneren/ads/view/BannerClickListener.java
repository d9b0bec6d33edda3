/*
 * Handles banner clicks, but only reports the click and hands it to BannerAdManager when the
 * banner's context is a ReaderActivity; any other host gets just the analytics view-click hook.
 */
package com.ixneren.ads.view;

import android.view.View;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BannerClickListener implements View.OnClickListener {
    final AdvtisementBannerView bannerView;

    BannerClickListener(AdvtisementBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if ((this.bannerView.getContext() != null) && ((this.bannerView.getContext() instanceof ReaderActivity))) {
            // The statistics event goes out before the manager handles the click, and both use the
            // same position string.
            StatisticsManager.getInstance().trackEvent("GG-87", "2538", "2-1");
            BannerAdManager.getInstance(this.bannerView.getContext()).handleAdClick(true, "GG-87");
        }
        // This sits outside the context check, so it runs for every click, including clicks from
        // hosts that are not a ReaderActivity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
