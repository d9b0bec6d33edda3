/*
 * Passes a download button's valid click action to the owning NativeAdView's callback as an ad
 * click with an empty tag. Failed click actions and leaving the ad page are not passed on to the
 * callback.
 */
package com.cysanor.huaweisdk.nativead;

import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.interfaces.OnClickActionListener;

class ActionValidListener implements OnClickActionListener {
    final NativeAdView outer;

    ActionValidListener(NativeAdView nativeadview) {
        this.outer = nativeadview;
    }

    @Override
    public void onClickActionFailed(AppDownloadButton appdownloadbutton) {
    }

    @Override
    public void onClickActionValid(AppDownloadButton appdownloadbutton) {
        outer.callback.onAdClicked("");
    }

    @Override
    public void onLeftAdPage(AppDownloadButton appdownloadbutton) {
    }
}
