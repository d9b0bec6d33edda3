/*
 * Forwards splash ad clicks and impressions from the Huawei SDK to the splash's callback, passing
 * an empty string with each click.
 */
package com.cysanor.huaweisdk.splash;

import com.huawei.openalliance.ad.inter.listeners.AdActionListener;

class SplashActionListener implements AdActionListener {
    final SplashAd splashAd;

    SplashActionListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onAdClick() {
        splashAd.callback.onAdClick("");
    }

    @Override
    public void onAdShowed() {
        splashAd.callback.onAdShow();
    }

}
