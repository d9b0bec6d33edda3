/*
 * Handles a click on a TT ad in the rankings slot: reports the click, asks TTAdHelper to act on
 * it, then notifies the rankings view's optional click listener. The info must hold a TtAdInfo,
 * since the ad object is cast without a check.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;

class RankingsTtClickListener implements View.OnClickListener {

    final RankingsAdView rankingsView;
    final BoardAdInfo info;
    final AdvertData data;

    RankingsTtClickListener(RankingsAdView rankingsAdView, BoardAdInfo boardAdInfo, AdvertData advertData) {
        this.rankingsView = rankingsAdView;
        this.info = boardAdInfo;
        this.data = advertData;

    }

    @Override
    public void onClick(View v) {
        // The Activity is null when the view's context is not an Activity, and that null is passed
        // to both the report and the click handler.
        Activity activity = rankingsView.getContext() instanceof Activity ? (Activity) rankingsView.getContext() : null;
        TtAdInfo ttAdInfo = (TtAdInfo) info.getAdInfo();
        AdReporter.reportClick(activity, info.getAdvId(), data);
        TTAdHelper.handleClick(activity, ttAdInfo);
        if (rankingsView.adClickListener != null) {
            rankingsView.adClickListener.onAdClick(v, info.getAdvId());
        }
    }


}
