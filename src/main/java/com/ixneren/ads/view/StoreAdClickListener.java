/*
 * Click handler that StoreAdView.bindAd attaches for a TtAdInfo payload. It reports the click,
 * lets TTAdHelper handle it, and then forwards it to the view's click listener if one is set.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class StoreAdClickListener implements View.OnClickListener {
    final StoreAdView storeAdView;
    final BoardAdInfo boardAdInfo;
    final AdvertData originalAdvertData;

    StoreAdClickListener(StoreAdView storeAdView, BoardAdInfo boardAdInfo, AdvertData advertData) {
        this.storeAdView = storeAdView;
        this.boardAdInfo = boardAdInfo;
        this.originalAdvertData = advertData;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Activity activity = null;
        // The helper and the report get null when the view's context is not an Activity.
        if ((this.storeAdView.getContext() instanceof Activity)) {
            activity = (Activity)this.storeAdView.getContext();
        }
        // bindAd attaches this listener only in its TtAdInfo branch, so the cast matches the
        // payload seen at bind time.
        TtAdInfo ttAdInfo = (TtAdInfo) this.boardAdInfo.getAdInfo();
        // The click is reported before the helper handles it.
        AdReporter.reportClick(activity, this.boardAdInfo.getAdvId(), this.originalAdvertData);
        TTAdHelper.handleClick(activity, ttAdInfo);
        // Forwarding happens after handling, and only when a listener is set.
        if (this.storeAdView.adClickListener != null)
            this.storeAdView.adClickListener.onAdClick(view, this.boardAdInfo.getAdvId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
