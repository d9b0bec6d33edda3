/*
 * Handles a click on the folded slot. Like the close button, it sends the owner's context and
 * advert id to ReaderNavigator.onAdClosed and then tracks the click.
 */
package com.zalratec.view;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 贴片收起（不能展示）时的贴片位：点击进入免广告页。
 */
class IdeaClickListener implements View.OnClickListener {

    final ReaderBannerView owner;

    IdeaClickListener(ReaderBannerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The advert id is read at click time, not when the listener is built.
        ReaderNavigator.onAdClosed(owner.getContext(), owner.getAdvId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
