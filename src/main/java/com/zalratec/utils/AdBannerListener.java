/*
 * Adapts ExpressAdCallback events for a banner to the same AdBannerUtil flow as the
 * BannerAdCallback listener. Success reports with the util's failure counters and then calls
 * doShowSuccess. Failure sends event 0, reports the error and calls doShowFail. A click reports
 * and reloads after a delay. Exposure sends event 1.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;

import sdk.ad.base.listener.express.ExpressAdCallback;

class AdBannerListener implements ExpressAdCallback {

	final AdBannerUtil util;
	final AdvertData advert;

	AdBannerListener(AdBannerUtil util, AdvertData advertData) {
		this.util = util;
		this.advert = advertData;
	}

	@Override
	public <T> void onClick(T infoVerify) {
		AdReporter.reportClick(util.mActivity, util.mAdvId, advert);
		util.doLoadAd(2000L);
	}

	@Override
	public void onProgress(int currentPisition, String totalDuration) {}

	@Override
	public void onFail(Object... params) {
		// The failure message comes from the second vararg and is cast to String, so onFail
		// expects at least two params with a String (or null) at index 1.
		util.sendReportEvent(advert, 0, (String) params[1]);
		AdReporter.reportError(util.mAdvId, advert.getSdkId(), 1, (String) params[1]);
		util.doShowFail();
	}

	@Override
	public void onComplete() {}

	@Override
	public void onSuccess(Object... params) {
		AdReporter.reportShowSuccess(advert.getSdkId(), advert.getAdvId(), advert.getAdId(),
				util.mFailCount, util.failAdids);
		util.doShowSuccess();
	}

	@Override
	public void onExposure(Object... params) {
		util.sendReportEvent(advert, 1);
	}

	@Override
	public void onRenderFail(View view, String msg, int code) {
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
	}
}
