/*
 * Reacts to ad view events for a banner by writing directly into the banner's package-visible
 * fields: a click closes and hides the banner, and a show marks it open and visible again.
 */
package com.ixneren.ads.view;

import android.view.View;

import com.ixneren.ads.utils.AdViewManager;

class BannerAdEventListener implements AdViewManager.AdViewListener {
    final AdvtisementBannerView bannerView;

    BannerAdEventListener(AdvtisementBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick() {
        // The closed flag is set before teardown, and adView is nulled after destroy, so a
        // repeated click finds null and skips destroying it again.
        this.bannerView.adClosed = true;
        this.bannerView.setVisibility(View.GONE);
        if (this.bannerView.adView != null) {
            this.bannerView.adView.destroy();
            this.bannerView.adView = null;
        }
    }

    @Override
    public void onShow() {
        this.bannerView.adClosed = false;
        this.bannerView.setVisibility(View.VISIBLE);
    }
}
