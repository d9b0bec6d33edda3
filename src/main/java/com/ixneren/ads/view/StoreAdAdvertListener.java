/*
 * Event listener that StoreAdView.bindAd hands to an AdvertViewWrapper. It reports a show once per
 * advId through the same recorder that bindAd uses. It reports each click and forwards it to the
 * view's click listener when one is set.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.comm.advert.AdEventListener;
import com.common.libraries.log.AppLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class StoreAdAdvertListener implements AdEventListener {
    final StoreAdView storeAdView;
    final BoardAdInfo boardAdInfo;
    final AdvertData originalAdvertData;
    final StoreAdView.StoreAdRecorder recorder;

    StoreAdAdvertListener(StoreAdView storeAdView, BoardAdInfo boardAdInfo, AdvertData advertData, StoreAdView.StoreAdRecorder recorder) {
        this.storeAdView = storeAdView;
        this.boardAdInfo = boardAdInfo;
        this.originalAdvertData = advertData;
        this.recorder = recorder;
    }

    @Override
    public void onAdShow() {
        AppLogger.log(StoreAdView.TAG, "onAdShow_" + "展示广告");
        // This check-then-mark matches bindAd's other branches, so repeated show callbacks for the
        // same advId report once. The recorder is non-null because bindAd returns before building
        // this listener when it is null.
        if (!this.recorder.isRecorded(this.boardAdInfo.getAdvId())) {
            this.recorder.markRecorded(this.boardAdInfo.getAdvId());
            // The show report is sent with a null context, as bindAd does for its own show
            // reports.
            AdReporter.report((Context) null, this.boardAdInfo.getAdvId(), this.originalAdvertData);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AppLogger.log(StoreAdView.TAG, "onAdClicked_" + "广告被点击");
        // An Activity is passed only when the view's context is one; any other context, such as a
        // ContextWrapper around an activity, passes null.
        AdReporter.reportClick(this.storeAdView.getContext() instanceof Activity ? (Activity)this.storeAdView.getContext() : null, this.boardAdInfo.getAdvId(), this.originalAdvertData);
        // A click is forwarded with the clicked view and the advId only when a listener has been
        // set; otherwise it is only reported.
        if (this.storeAdView.adClickListener != null)
            this.storeAdView.adClickListener.onAdClick(view, this.boardAdInfo.getAdvId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
