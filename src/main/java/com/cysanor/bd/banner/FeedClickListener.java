/*
 * Handles a click on a feed container filled by BaiduFeedsAdapter.bindAd. The ad response handles
 * the click first, then the owner's nativeSlot is told, then the analytics helper records it.
 */
package com.cysanor.bd.banner;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class FeedClickListener implements View.OnClickListener {
    final BaiduFeedsAdapter owner;
    final Object adData;

    FeedClickListener(BaiduFeedsAdapter owner, Object adData) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ((NativeResponse) this.adData).handleClick(view);
        // nativeSlot is read at click time, so the callback last set on the owner receives the
        // click.
        this.owner.nativeSlot.onAdViewClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
