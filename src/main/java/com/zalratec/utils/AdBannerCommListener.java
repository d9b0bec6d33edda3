/*
 * Bridges a banner SDK's BannerAdCallback events to AdBannerUtil, which owns the activity, the
 * position id and the failure counters that these reports read. A show success ends in
 * doShowSuccess and an error ends in doShowFail. A click reports and asks for another load. An
 * exposure sends report event 1. Video progress and render results are ignored.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.comm.advert.listener.BannerAdCallback;

class AdBannerCommListener implements BannerAdCallback {

	final AdBannerUtil util;
	final AdvertData advert;

	AdBannerCommListener(AdBannerUtil util, AdvertData advertData) {
		this.util = util;
		this.advert = advertData;
	}

	@Override
	public void onShowSuccess() {
		// mFailCount and failAdids are read here, before doShowSuccess is called, so the report
		// carries the util's counters as they stood at the moment the ad showed.
		AdReporter.reportShowSuccess(advert.getSdkId(), advert.getAdvId(), advert.getAdId(),
				util.mFailCount, util.failAdids);
		util.doShowSuccess();
	}

	@Override
	public void onAdClicked(View view, int type) {
		AdReporter.reportClick(util.mActivity, util.mAdvId, advert);
		// The 2000 ms delay is passed to doLoadAd, so the next ad is requested after the click has
		// been reported.
		util.doLoadAd(2000L);
	}

	@Override
	public void onAdShow(View view, int type) {
		util.sendReportEvent(advert, 1);
	}

	@Override
	public void onError(int code, String msg) {
		util.sendReportEvent(advert, 0, msg);
		AdReporter.reportError(util.mAdvId, advert.getSdkId(), 1, msg);
		util.doShowFail();
	}

	@Override
	public void onVideoProgress(int currentPisition, String totalDuration) {}

	@Override
	public void onRenderFail(View view, String msg, int code) {
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
	}
}
