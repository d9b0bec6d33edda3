/*
 * Runnable that, when run, reports one exposure for an ad by passing the ad data's advertiser id
 * and item id to AdConfig.reportExposure.
 */
package com.ixneren.reader.index.adapter;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;

class AdExposureReporter implements Runnable {
    final BoardAdapter.AdExposureListener holder;
    final AdvertData advertData;

    AdExposureReporter(BoardAdapter.AdExposureListener adExposureListener, AdvertData advertData) {
        this.holder = adExposureListener;
        this.advertData = advertData;
    }

    @Override
    public void run() {
        AdConfig.reportExposure(advertData.getAdvId(), advertData.getId());
    }
}
