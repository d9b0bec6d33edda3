/*
 * Relays splash lifecycle events from the Huawei SDK to the splash's callback: dismissal, load
 * success, and load failure with the SDK's error code passed through unchanged.
 */
package com.cysanor.huaweisdk.splash;

import com.huawei.openalliance.ad.inter.listeners.AdListener;

class SplashAdListener implements AdListener {
    final SplashAd splashAd;

    SplashAdListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }
    @Override
    public void onAdDismissed() {
        splashAd.callback.onAdDismissed();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        splashAd.callback.onAdFailed(i);
    }

    @Override
    public void onAdLoaded() {
        splashAd.callback.onAdLoaded();
    }

}
