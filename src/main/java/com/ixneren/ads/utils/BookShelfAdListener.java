/*
 * Receives insert-ad SDK load results for one bookshelf AdvertData and follows the same success
 * path as BaiduAdLoadListener: fill in the image and extra, broadcast message 1031, then ask
 * AdBookShelfUtil to report and reset.
 */
package com.ixneren.ads.utils;

import android.os.Message;

import adx.sdk.feed.core.model.AdxFeedAd;
import com.ads.insert.actionImp.InsertActionListener;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.util.MessageCenter;
import com.fftime.ffmob.model.NatiAd;

import java.util.List;

class BookShelfAdListener implements InsertActionListener {
    final AdBookShelfUtil util;
    final AdvertData data;

    BookShelfAdListener(AdBookShelfUtil util, AdvertData data) {
        this.util = util;
        this.data = data;
    }

    @Override
    public void onAdLoaded(Object extra) {
        // Only NatiAd and AdxFeedAd payloads supply images; any other type, or an empty list, gets
        // an empty image URL but is still stored and broadcast as a loaded ad.
        List<String> imgs = null;
        if (extra instanceof NatiAd) {
            imgs = ((NatiAd) extra).getImgs();
        } else if (extra instanceof AdxFeedAd) {
            imgs = ((AdxFeedAd) extra).getImageUrls();
        }
        if (imgs != null && imgs.size() > 0) {
            data.setImageUrl(imgs.get(0));
        } else {
            data.setImageUrl("");
        }
        data.setExtra(extra);
        Message msg = Message.obtain();
        msg.what = 1031;
        msg.obj = data;
        MessageCenter.broadcastLocally(msg);
        util.reportLoadandReset();
    }

    @Override
    public void onAdFailed() {
        // Unlike the Baidu listener, a failure here only runs the util's failure path and sends no
        // failure report.
        util.doAdFail();
    }

    /**
     * Delay notices are ignored.
     */
    @Override
    public void onAdDelayed(long delayMillis) {
    }
}
