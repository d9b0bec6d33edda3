/*
 * Handles a click on a board ad served through TTAdHelper. It reports the click with the board's
 * advId and original data, hands the click to TTAdHelper, then passes the BoardAdClickCallback the
 * type TT_SDK and the ad's id.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class TtAdClickListener implements View.OnClickListener {

    final BoardAdViewBinder owner;
    final BoardAdInfo boardAdInfo;
    final BoardAdViewBinder.BoardAdClickCallback listener;

    TtAdClickListener(BoardAdViewBinder owner, BoardAdInfo boardAdInfo, BoardAdViewBinder.BoardAdClickCallback listener) {
        this.owner = owner;
        this.boardAdInfo = boardAdInfo;
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // getAdInfo must hold a TtAdInfo, or this cast throws before anything is reported.
        TtAdInfo ptAdInfo = (TtAdInfo) boardAdInfo.getAdInfo();
        AdReporter.reportAdClick(owner.activity, boardAdInfo.getAdvId(), boardAdInfo.getOriginal());
        TTAdHelper.handleClick(owner.activity, ptAdInfo);

        listener.onAdClick("TT_SDK", ptAdInfo.getAdId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
