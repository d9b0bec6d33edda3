/*
 * Handles SimpleCallback events for one ad shown through InsertAdLoader. Exposure reports status 1
 * with the loader's positionTag. Failure reports status 0 with a null tag and the text from
 * params[1], marks the ad failed and sends point and error reports. Success finishes the request,
 * close goes to ReaderNavigator, and a click is reported and forwarded to the optional
 * AdClickCallback. Destroy and leave events are ignored.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import sdk.ad.base.listener.express.SimpleCallback;

class SimpleAdListener implements SimpleCallback {

	final InsertAdLoader manager;
	final AdvertData advert;
	final AdClickCallback callback;

	SimpleAdListener(InsertAdLoader manager , AdvertData advertData, AdClickCallback callback) {
		this.manager = manager;
		this.advert = advertData;
		this.callback = callback;
	}

	@Override
	public void onExposure(Object... params) {
		manager.reportSdkPosExposure(manager.positionTag, advert, 1, new String[]{""});
	}

	@Override
	public void onFail(Object... params) {
		// params[1] is cast to String and reused by the three reports below, so failures must
		// supply at least two params with a String or null second element.
		manager.reportSdkPosExposure(null, advert, 0,
				new String[]{"errortype:1", "sdkre:" + (String)params[1]});
		manager.onAdFailed(this.advert.getAdId(), this.advert);

		// A failing point report is printed rather than thrown, so reportError below still runs.
		try {
			AdPointReporter.getInstance().reportFail( (String)params[1],
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, (String)params[1]);
	}

	@Override
	public void onSuccess(Object... params) {
		manager.finishAdRequest(advert);
	}

	@Override
	public void onDestroyed() {
	}

	@Override
	public void onLeft() {
	}

	@Override
	public void onClose() {
		ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
	}

	@Override
	public <T> void onClick(T infoVerify) {
		AdReporter.reportClick(manager.activity, manager.positionTag, this.advert);
		if (callback != null) {
			callback.onClicked();
		}
	}
}
