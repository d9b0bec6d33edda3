/*
 * Load callback for the shelf insert ad. On success it stores the first image URL and the raw ad
 * object on the AdvertData, broadcasts it locally as message 1031, and calls reportAndReset on the
 * loader. On failure it calls onAdFail and reports the load failure.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;
import com.fftime.ffmob.model.NatiAd;
import com.ads.insert.actionImp.InsertActionListener;

import adx.sdk.feed.core.model.AdxFeedAd;

import java.util.List;

class InsertAdCallback implements InsertActionListener {
    final MzBookShelfAdLoader adInsert;
    final AdvertData advert;

    InsertAdCallback(MzBookShelfAdLoader adInsert,
                     AdvertData advert) {
        this.adInsert = adInsert;
        this.advert = advert;
    }

    @Override
    public void onAdFailed() {
        adInsert.onAdFail();
        AdReporter.reportLoadFail(this.advert.getAdvId(), this.advert);
    }

    @Override
    public void onAdLoaded(Object o) {
        // Only NatiAd and AdxFeedAd supply images. Any other object, or an empty image list,
        // leaves the image URL as "", but the object is still stored and broadcast.
        List<String> images = null;
        if (o instanceof NatiAd) {
            NatiAd natiAd = (NatiAd) o;
            images = natiAd.getImgs();
        } else if (o instanceof AdxFeedAd) {
            AdxFeedAd natiAd = (AdxFeedAd) o;
            images = natiAd.getImageUrls();
        }
        String imgUrl = "";
        if (null != images && images.size() > 0) {
            imgUrl = images.get(0);
        }
        this.advert.setImageUrl(imgUrl);
        this.advert.setExtra(o);
        Message msg = Message.obtain();
        msg.what = 1031;
        msg.obj = this.advert;
        MessageCenter.broadcastLocally(msg);
        adInsert.reportAndReset();
    }

    /**
     * Delay notices are ignored.
     */
    @Override
    public void onAdDelayed(long time) {

    }
}
