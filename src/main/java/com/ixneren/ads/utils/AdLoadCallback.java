/*
 * Receives load results for a slot ad and routes them back to the owning AdSlotView. On failure it
 * tracks an error event, makes the owner retry with the next ad and reports status 1. On success
 * it picks a display method from the ad's style code. A null result is tracked and reported with
 * status 2 and then retried like a failure.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.aggregation.base.a.d_2;

/**
 * 广告加载回调处理
 */
class AdLoadCallback implements d_2 {

    final AdSlotView owner;
    final AdvertData advertData;
    final AdClickCallback clickCallback;

    AdLoadCallback(
            AdSlotView owner,
            AdvertData advertData,
            AdClickCallback clickCallback) {
        this.owner = owner;
        this.advertData = advertData;
        this.clickCallback = clickCallback;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void onAdClick() {
    }

    /**
     * On a load failure the text from error.b() goes into both the tracked event and the status
     * report, and retryShow() runs between them.
     */
    @Override
    public void a(com.fftime.ffmob.aggregation.e.c error) {
        owner.trackViewEvent(
                null,
                null,
                false,
                advertData, 0,
                new String[]{
                        "errortype:1",
                        "sdkre:" + error.b()});
        // 尝试下一个广告加载
        owner.retryShow();
        AdReporter.reportStatus(
                advertData.getAdvId(),
                advertData.getSdkId(),
                1,
                error.b());
    }

    @Override
    public void a(com.fftime.ffmob.aggregation.e.d feedAd) {
        // Results that arrive after the activity is gone or finishing are dropped, so no view is
        // built and no retry starts for a dead screen.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        if (feedAd != null) {
            owner.reportResult();
            // This subtype is handed the owner's current retryCount before it is displayed.
            if (feedAd instanceof com.fftime.ffmob.aggregation.c.c.a_2.a_3) {
                ((com.fftime.ffmob.aggregation.c.c.a_2.a_3) feedAd).c(owner.retryCount);
            }
            // 按广告样式分别展示
            switch (feedAd.g()) {
                // The style code from g() selects the layout. For example, "17" first flags the
                // data with setADXStyle17(true) and then calls showAdxStyle17. Any code other than
                // 15, 16, 17, 18 or 20 falls back to showAdxFeed.
                case "15":
                    owner.showAdxStyle15(advertData, feedAd, clickCallback);
                    break;
                case "16":
                    owner.showAdxStyle16(advertData, feedAd, clickCallback);
                    break;
                case "17":
                    advertData.setADXStyle17(true);
                    owner.showAdxStyle17(advertData, feedAd, clickCallback);
                    break;
                case "18":
                    owner.showAdxStyle18(advertData, feedAd, clickCallback);
                    break;
                case "20":
                    owner.showAdxStyle20(advertData, feedAd, clickCallback);
                    break;
                default:
                    owner.showAdxFeed(advertData, feedAd, clickCallback);
                    break;
            }
        } else {
            // 广告数据为空
            owner.trackViewEvent(
                    null,
                    null,
                    true,
                    advertData,
                    0,
                    new String[]{
                            "errortype:2",
                            "sdkre:0"});
            // A null ad is reported with status 2 and an empty message, keyed by the owner's
            // pageId, before the owner moves on to the next ad.
            AdReporter.reportStatus(
                    owner.pageId,
                    advertData.getSdkId(),
                    2, "");
            // 尝试下一个广告加载
            owner.retryShow();
        }
    }
}
