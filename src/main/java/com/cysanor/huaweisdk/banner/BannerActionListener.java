/*
 * Listener for the banner's download button that reports a valid click to the banner's ad callback
 * with an empty string. Failed clicks and leaving the ad page are ignored.
 */
package com.cysanor.huaweisdk.banner;

import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.interfaces.OnClickActionListener;

class BannerActionListener implements OnClickActionListener {
    final HuaweiBannerView bannerView;

    BannerActionListener(HuaweiBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClickActionValid(AppDownloadButton clicker) {
        // Reads the banner's callback field at click time, so it uses whatever callback the banner
        // holds then.
        bannerView.callback.onAdClick("");
    }

    @Override
    public void onClickActionFailed(AppDownloadButton clicker) {
    }

    @Override
    public void onLeftAdPage(AppDownloadButton clicker) {

    }
}
