/*
 * Handles a click on a container filled by NativeLoadListener. The response handles the click,
 * then the BaiduFeedsAdapter reached through owner.owner reports it to its nativeSlot, then the
 * analytics helper tracks it.
 */
package com.cysanor.bd.banner;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class NativeClickListener implements View.OnClickListener {
    final NativeLoadListener owner;
    final NativeResponse response;

    NativeClickListener(NativeLoadListener owner, NativeResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        response.handleClick(view);
        this.owner.owner.nativeSlot.onAdViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
