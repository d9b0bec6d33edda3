/*
 * Handles ExpressAdCallback events for one rendered ad shown through InsertAdLoader. Exposure and
 * failure are reported through reportSdkPosExposure: exposure passes the positionTag and status 1,
 * failure passes null and status 0. A failure also marks the ad failed and sends point and error
 * reports. Success sets the loader's visibleFlag and finishes the request. Progress events go to
 * ReaderNavigator.onAdClosed, and click and complete reach the optional callback.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import sdk.ad.base.listener.express.ExpressAdCallback;

class RenderAdListener implements ExpressAdCallback {

	final InsertAdLoader manager;
	final AdClickCallback callback;
	final AdvertData advert;

	RenderAdListener(InsertAdLoader manager, AdClickCallback callback, AdvertData advertData) {
		this.manager = manager;
		this.callback = callback;
		this.advert = advertData;
	}

	@Override
	public void onProgress(int currentPisition, String totalDuration) {
		ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
	}

	@Override
	public void onFail(Object... params) {
		manager.reportSdkPosExposure(null, advert, 0,
				new String[]{"errortype:1", "sdkre:" + (String)params[1]});
		manager.onAdFailed(this.advert.getAdId(), this.advert);
		// The point report sits inside try so an exception from it is printed and reportError
		// still runs.
		try {
			AdPointReporter.getInstance().reportFail((String)params[1],
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, (String)params[1]);
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public void onExposure(Object... params) {
		manager.reportSdkPosExposure(manager.positionTag, advert, 1, new String[]{""});
	}

	@Override
	public <T> void onClick(T infoVerify) {
		AdReporter.reportClick(manager.activity, manager.positionTag, this.advert);
		if (callback != null) {
			callback.onClicked();
		}
	}

	@Override
	public void onSuccess(Object... params) {
		// visibleFlag is set before finishAdRequest runs, so anything that reads it during that
		// call sees true.
		manager.visibleFlag = true;
		manager.finishAdRequest(advert);
	}

	@Override
	public void onRenderFail(View view, String msg, int code) {
	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
	}
}
