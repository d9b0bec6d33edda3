/*
 * Click handler for a slot ad. It forwards the click to the ad object it holds, then reports the
 * click, marks the owner's page ad as watched, notifies the optional callback and records
 * analytics. The owner supplies the activity and page id that these steps use.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 广告图片点击跳转，对广告进行点击跟踪
 */
class AdClickTrackListener implements View.OnClickListener {

    final AdSlotView owner;
    final Object adObject;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    AdClickTrackListener(
            AdSlotView owner,
            Object adObject,
            AdvertData advertData,
            AdClickCallback clickCallback) {
        this.owner = owner;
        this.adObject = adObject;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A NatiAd is clicked with the owner's activity, and an e.d object gets the clicked view
        // through b(v). Any other object, including null, skips the forwarding, but the report,
        // the watched mark and the callback still run.
        if (adObject instanceof NatiAd) {
            ((NatiAd) adObject).click(owner.activity);
        } else if (adObject instanceof com.fftime.ffmob.aggregation.e.d) {
            ((com.fftime.ffmob.aggregation.e.d) adObject).b(v);
        }
        // 发送广告统计上报
        AdReporter.reportClick(owner.activity, owner.pageId, advertData);
        // 设置广告已经被跳转
        AdCheckUtils.markAdWatched(owner.pageId);
        if (clickCallback != null) clickCallback.onClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
