/*
 * Click handler for a board ad whose payload is a Baidu NativeResponse; BoardAdViewBinder installs
 * it only in that case, which is what makes the unchecked cast in onClick hold.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.reader.index.entity.BoardAdInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BoardAdClickListener implements View.OnClickListener {
    final BoardAdInfo boardAdInfo;
    final BoardAdViewBinder owner;
    final BoardAdViewBinder.BoardAdClickCallback callback;

    BoardAdClickListener(BoardAdViewBinder owner, BoardAdInfo boardAdelem, BoardAdViewBinder.BoardAdClickCallback callback) {
        super();
        this.owner = owner;
        boardAdInfo = boardAdelem;
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NativeResponse nativeResponse = (NativeResponse) boardAdInfo.getAdInfo();
        // The click is reported before the SDK handles it, using the binder's activity and the
        // ad's original data; the callback then receives the fixed source label BAI_DU and the
        // response's image URL.
        AdReporter.reportClick(owner.activity, boardAdInfo.getAdvId(), boardAdInfo.getOriginal());
        nativeResponse.handleClick(view);
        callback.onAdClick("BAI_DU", nativeResponse.getImageUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
