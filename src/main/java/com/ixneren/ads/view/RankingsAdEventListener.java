/*
 * Receives an SDK ad's show and click events for a rankings ad slot and turns them into app
 * reports. Shows are reported once per advert id through the view's RankingsAdRecorder. Every
 * click is reported and then passed to the rankings view's ad click listener when one is set.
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

class RankingsAdEventListener implements AdEventListener {

    final RankingsAdView rankingsView;
    final BoardAdInfo info;
    final AdvertData data;
    final RankingsAdView.RankingsAdRecorder listener;

    RankingsAdEventListener(RankingsAdView rankingsAdView, BoardAdInfo boardAdInfo, AdvertData advertData, RankingsAdView.RankingsAdRecorder rankingsAdRecorder) {
        this.rankingsView = rankingsAdView;
        this.info = boardAdInfo;
        this.data = advertData;
        this.listener = rankingsAdRecorder;
    }

    @Override
    public void onAdShow() {
        AppLogger.info(RankingsAdView.TAG, "onAdShow_展示广告");
        // The recorder makes the show report fire only the first time this advert id is seen.
        if (!listener.isRecorded(info.getAdvId())) {
            listener.markRecorded(info.getAdvId());
            AdReporter.reportShow((Context) null, info.getAdvId(), data);
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.info(RankingsAdView.TAG, "onAdClicked_广告被点击");
        // The click report gets the Activity only when the view's context is one; otherwise null
        // is passed.
        Activity activity = rankingsView.getContext() instanceof Activity ? (Activity) rankingsView.getContext() : null;
        AdReporter.reportClick(activity, info.getAdvId(), data);
        // The app-level click listener is optional and runs after the report.
        if (rankingsView.adClickListener != null) {
            rankingsView.adClickListener.onAdClick(v, info.getAdvId());
        }
    }
}
