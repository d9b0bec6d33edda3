/*
 * Passes TtVideoAdManager callbacks into an AdVideoManager. Start, load and loaded set its state
 * to 0, 1 and 2. A load in portrait shows the ad at once. Errors become failure reports carrying
 * the SDK message, and clicks are reported under the advert's slot id.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.comm.advert.callback.TtVideoAdCallback;

class TtVideoListener implements TtVideoAdCallback {

    final AdVideoManager manager;
    final AdvertData advert;

    TtVideoListener(AdVideoManager manager, AdvertData advert) {
        this.manager = manager;
        this.advert = advert;
    }

    @Override
    public void onError(int code, String message) {
        manager.reportResult(advert, 0, "errortype:1", "sdkre:" + message);
    }

    @Override
    public void onStart(){
        manager.state = 0;
    }

    @Override
    public void onVideoLoad() {
        manager.state = 1;
        // In landscape the ad is not shown here and stays loaded for a later showAd.
        if(ScreenUtils.isPortrait()){
            manager.showAd();
        }
    }

    @Override
    public void onVideoLoaded() {
        manager.state = 2;
    }

    @Override
    public void onClick() {
        AdReporter.reportClick(manager.activity, advert.getAdvId(), advert);
    }
}
