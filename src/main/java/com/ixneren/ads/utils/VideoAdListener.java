/*
 * Callback for the FullscreenVideoAD made in AdVideoManager.loadFullscreenAd. Load failure and
 * start set state 0, onVideoLoaded sets 2, and onLoadFinish shows the ad only in portrait. Closing
 * passes the slot id to ReaderNavigator.handleAdClose; completion does nothing.
 */
package com.ixneren.ads.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.fftime.ffmob.video.VideoADListener;

class VideoAdListener implements VideoADListener {

    final AdVideoManager manager;
    final AdvertData advert;

    VideoAdListener(AdVideoManager manager, AdvertData advert) {
        this.manager = manager;
        this.advert = advert;
    }

    @Override
    public void onLoadFail(){
        manager.state = 0;
        // The failure report carries only "errortype:1", since this callback receives no error
        // details.
        manager.reportResult(advert, 0, "errortype:1");
    }

    @Override
    public void onStart(){
        manager.state = 0;
    }

    @Override
    public void onVideoLoaded(){
        manager.state = 2;
    }

    @Override
    public void onClose() {
        ReaderNavigator.handleAdClose(manager.activity, advert.getAdvId());
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onLoadFinish() {
        if(ScreenUtils.isPortrait()){
            manager.showAd();
        }
    }
}
