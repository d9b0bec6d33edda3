/*
 * Runnable that asks AdConfig to refresh the banner's current ad for its position, and skips the
 * call if the banner's isPaused flag is set when it runs.
 */
package com.zalratec.utils;

import com.ixneren.ads.AdConfig;

class AdBannerReportTask implements Runnable {
    final AdBannerUtil banner;

    AdBannerReportTask(AdBannerUtil adBannerUtil) {
        banner = adBannerUtil;
    }

    @Override
    public void run() {
        if (!banner.isPaused) {
            AdConfig.refreshAd(banner.mAdvId, banner.mCurrId);
        }
    }
}
