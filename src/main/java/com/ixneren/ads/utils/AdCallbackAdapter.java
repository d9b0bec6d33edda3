/*
 * Relays SDK ad events to the owning AdSlotView and the optional click callback. A load triggers
 * the slot's result report, a click is reported and forwarded, an error is tracked, retried and
 * reported, and a show is tracked against the slot's pageId.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.reader.ui.ReaderNavigator;
import com.comm.advert.callback.AdvertListener;

class AdCallbackAdapter implements AdvertListener {
    final AdSlotView parent;
    final AdvertData advertData;
    final AdClickCallback listener;
    AdCallbackAdapter(AdSlotView adSlotView,AdvertData advertData,AdClickCallback clickCallback){
        parent = adSlotView;
        this.advertData = advertData;
        this.listener =clickCallback;
    }
    @Override
    public void onAdLoaded() {
        parent.reportResult();

    }
    @Override
    public void onAdClicked() {
        AdReporter.reportClick(parent.activity,parent.pageId, advertData);
        if (listener != null) {
            listener.onClicked();
        }
    }

    /**
     * Closing opens the slot's page through ReaderNavigator and notifies the callback through
     * onClicked, the same method a click uses.
     */
    @Override
    public void onClose() {
        ReaderNavigator.openPage(parent.activity, parent.pageId);
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdExposed() {

    }
    @Override
    public void onError(int code, String msg) {
        // The error is tracked with a null page id. The slot then retries, and only after that is
        // the error reported with type 1.
        parent.trackEvent(null, advertData, 0, new String[]{"errortype:1", "sdkre:" + msg});
        parent.retryShow();
        AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(), 1, msg);
    }

    @Override
    public void onAdComplete() {

    }

    @Override
    public void onShow() {

        parent.trackEvent(parent.pageId, advertData, 1, new String[]{""});
    }

}
