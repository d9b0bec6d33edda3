/*
 * Receives bookshelf ad load results for AdBookShelfUtil. A failure reports the advert and an
 * error record. A successful load stores the image URL and the util's feed manager on the advert
 * and broadcasts it locally as message 1031, then the util reports and resets.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;
import com.comm.advert.listener.AdLoadListener;

class AdBookShelfCallback implements AdLoadListener {
    final AdBookShelfUtil bookShelfUtil;

    final AdvertData advert;

    AdBookShelfCallback(AdBookShelfUtil adBookShelfUtil, AdvertData advertData) {
        bookShelfUtil = adBookShelfUtil;
        advert = advertData;
    }

    @Override
    public void remove() {

    }

    @Override
    public void onAdFailed(int code, String message, boolean notifyFail) {
        AdReporter.report(advert.getAdvId(),advert);
        // Code 20001 is reported with type 3 and every other code with type 1. doAdFail runs only
        // when notifyFail is set.
        if (20001 == code) {
            AdReporter.report(advert.getAdvId(), advert.getSdkId(), 3, code + "");
        } else {
            AdReporter.report(advert.getAdvId(), advert.getSdkId(), 1, code + "");
        }
        if (notifyFail) {
            bookShelfUtil.doAdFail();
        }
    }

    @Override
    public void onAdLoaded(String imageUrl) {
        advert.setImageUrl(imageUrl);
        advert.setExtra(bookShelfUtil.mTTFeedsAdManager);
        Message obtain = Message.obtain();
        obtain.what = 1031;
        obtain.obj = advert;
        MessageCenter.broadcastLocally(obtain);
        bookShelfUtil.reportLoadandReset();
    }
}
