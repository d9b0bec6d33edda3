/*
 * Handles a click on a Baidu native ad in the rankings slot: reports the click, lets the SDK
 * handle it, then notifies the rankings view's optional click listener. The info must hold a
 * NativeResponse, since the ad object is cast without a check.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.entity.BoardAdInfo;

class RankingsNativeClickListener implements View.OnClickListener {

    final RankingsAdView rankingsView;
    final BoardAdInfo info;
    final AdvertData data;

    RankingsNativeClickListener(RankingsAdView rankingsAdView, BoardAdInfo boardAdInfo, AdvertData advertData) {
        this.rankingsView = rankingsAdView;
        this.info = boardAdInfo;
        this.data = advertData;

    }

    @Override
    public void onClick(View v) {

        Activity activity = rankingsView.getContext() instanceof Activity ? (Activity) rankingsView.getContext() : null;
        NativeResponse nativeResponse = (NativeResponse) info.getAdInfo();
        // The app click report goes out before the SDK handles the click.
        AdReporter.reportClick(activity, info.getAdvId(), data);
        nativeResponse.handleClick(v);
        if (rankingsView.adClickListener != null) {
            rankingsView.adClickListener.onAdClick(v, info.getAdvId());
        }
    }


}
