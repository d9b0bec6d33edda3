/*
 * Handles an ffmob native ad result for an AdSlotView: the first a method receives a loaded NatiAd
 * (or null), and the second receives an error code and message. A loaded ad is rendered by the
 * AdSlotView method that matches its template id, then the slot reports its result and tracks a
 * successful view event. A null ad or an error is tracked, reported as an SDK error and followed
 * by retryShow.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.nativead.e;

class FfmobAdLoadListener implements e {
    final AdSlotView owner;
    final AdvertData data;
    final AdClickCallback listener;

    FfmobAdLoadListener(AdSlotView owner, AdvertData data, AdClickCallback listener) {
        super();
        this.owner = owner;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void a(NatiAd natiAd) {
        // An ad that arrives after the activity is gone or finishing is dropped without a retry or
        // a report.
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        if (natiAd != null) {
            // Template ids 17 and 32 also set resultCode to 1 before reportResult runs; ids 15,
            // 16, 18, 20 and 30 leave it unchanged, and any other id, e.g. "21", is shown as a
            // plain feed.
            switch (natiAd.getTmid()) {
                case "15":
                    owner.showAdxStyle15(data, natiAd, listener);
                    break;
                case "16":
                    owner.showAdxStyle16(data, natiAd, listener);
                    break;
                case "17":
                    data.setADXStyle17(true);
                    owner.showAdxStyle17(data, natiAd, listener);
                    owner.resultCode = 1;
                    break;
                case "18":
                    owner.showAdxStyle18(data, natiAd, listener);
                    break;
                case "20":
                    owner.showAdxStyle20(data, natiAd, listener);
                    break;
                case "30":
                    owner.showVideo(data, natiAd, listener);
                    break;
                case "32":
                    owner.resultCode = 1;
                    owner.showDrawVideo(data, natiAd, listener);
                    break;
                default:
                    owner.showAdxFeed(data, natiAd, listener);
            }
            owner.reportResult();
            owner.trackViewEvent(owner.adLayout, natiAd, true, data, 1, new String[0]);
        } else {
            // A null ad is recorded as error type 2 and reported against the page id rather than
            // the advert id, then another show attempt is made.
            owner.trackViewEvent(null, null, true, data, 0, new String[]{"errortype:2", "sdkre:0"});
            AdReporter.reportSdkError(owner.pageId, data.getSdkId(), 2, "");
            owner.retryShow();
        }
    }

    @Override
    public void a(int errorCode, String msg) {
        // Load errors record error type 1 with the SDK message, and the retry starts before the
        // SDK error is reported.
        owner.trackViewEvent(null, null, false, data, 0, new String[]{"errortype:1", "sdkre:" + msg});
        owner.retryShow();
        AdReporter.reportSdkError(data.getAdvId(), data.getSdkId(), 1, msg);
    }
}
