/*
 * Click handler that StoreAdView.bindAd attaches for a NativeResponse payload. It reports the
 * click, passes the clicked view to the payload's own click handling, and then forwards to the
 * view's click listener if one is set.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class StoreAdNativeClickListener implements View.OnClickListener {
    final StoreAdView storeAdView;
    final BoardAdInfo boardAdInfo;
    final AdvertData originalAdvertData;

    StoreAdNativeClickListener(StoreAdView storeAdView, BoardAdInfo boardAdInfo, AdvertData advertData) {
        this.storeAdView = storeAdView;
        this.boardAdInfo = boardAdInfo;
        this.originalAdvertData = advertData;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Activity activity = null;
        // Activity stays null for any non-Activity context, and the report receives that null.
        if ((this.storeAdView.getContext() instanceof Activity))
            activity = (Activity)this.storeAdView.getContext();
        // bindAd attaches this listener only in its NativeResponse branch, so the cast matches the
        // payload seen at bind time.
        NativeResponse adInfo = (NativeResponse) this.boardAdInfo.getAdInfo();
        AdReporter.reportClick(activity, this.boardAdInfo.getAdvId(), this.originalAdvertData);
        // The payload receives the actual clicked view, which is the StoreAdView this listener was
        // set on.
        adInfo.handleClick(view);
        if (this.storeAdView.adClickListener != null)
            this.storeAdView.adClickListener.onAdClick(view, this.boardAdInfo.getAdvId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
