/*
 * Receives feed-ad load results for ChapterEndAdManager and writes them into its shared fields.
 * Failures and empty results go through host.adReporter with an errortype tag and the SDK code. A
 * successful load keeps only the first ad, binds it through host.bindFeedAd and reports it as
 * loaded together with its image mode. Results that arrive after the host activity is gone or
 * finishing are dropped without any report.
 */
package com.cysanor.ttsdk.chapterend;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import common.sdk.ad.loader.listener.AdEventReporter;

import java.util.List;

class FeedAdLoadListener implements TTAdNative.FeedAdListener {

    final ChapterEndAdManager host;

    final AdEventReporter reporter;

    FeedAdLoadListener(ChapterEndAdManager chapterEndAdManager, AdEventReporter adEventReporter) {
        this.host = chapterEndAdManager;
        this.reporter = adEventReporter;
    }
   @Override
   public void onError(int code, String message) {
        Boolean isCallback = true;
        Integer warType = 0;
        // Code 20001 is tagged errortype:3 and any other code errortype:1; both carry the raw
        // code, e.g. 40004 gives "sdkre:40004".
        if (20001 == code) {
           host.adReporter.reportError(warType, "errortype:3", "sdkre:" + code, isCallback);
        } else {
            host.adReporter.reportError(warType, "errortype:1", "sdkre:" + code, isCallback);
        }
    }

   @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (host.activityRef.get() == null || ((Activity) host.activityRef.get()).isFinishing()) {
            return;
        }
        // This listener's reporter is adopted only when the host has none, so an earlier one is
        // kept.
        if (null == host.reporter) {
            host.reporter = reporter;
        }
        if (ads == null || ads.isEmpty() || null == host.reporter) {
            // A null or empty ad list is reported as errortype:2 with code 0.
            host.adReporter.reportError(0, "errortype:2", "sdkre:0", true);
            return;
        }

        if (null != host.feedAd) {
            host.feedAd = null;
        }
        // Only the first ad is used; any further ads in the list are discarded.
        host.feedAd = ads.get(0);

        if (host.feedAd != null) {

            // The ad is bound to the view before the load is reported.
            host.bindFeedAd();

            String adType = "";
            int type =host.feedAd.getImageMode();
            if (type == TTAdConstant.IMAGE_MODE_VIDEO) {
                adType = "adType:VIDEO" ;
            } else {
                // Non-video ads report only the mode number, e.g. mode 3 gives "3" without the
                // "adType:" prefix used for video.
                adType = adType + type;
            }
            host.adReporter.reportLoaded(1, adType);

        } else {
            host.adReporter.reportError(0, "errortype:1", "sdkre:0", false);
        }
    }
}
