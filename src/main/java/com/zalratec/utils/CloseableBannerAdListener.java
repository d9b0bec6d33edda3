/*
 * Handles AdCallback events for one closable banner shown through InsertAdLoader, reporting
 * exposure and failure with reportSougouExposure. Unlike the listeners that read params[1],
 * failures here take their message from params[0]. A failure hides the close button, marks the ad
 * failed and reports the error. Success finishes the request, close goes to ReaderNavigator, and
 * clicks reach the optional callback.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import lib.ad.sdk.loader.model.AdCallback;

class CloseableBannerAdListener implements AdCallback {

	final InsertAdLoader manager;
	final AdvertData advert;
	final AdClickCallback callback;

	CloseableBannerAdListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
		this.manager = manager;
		this.advert = advertData;
		this.callback = callback;
	}

	@Override
	public void onExposure(Object... params) {
		manager.reportSougouExposure(advert, true, 1, new String[]{""});
	}

	@Override
	public void onFail(Object... params) {
		manager.closeButton.setVisibility(View.GONE);
		// params[0] must be non-null, because each failure report here calls toString on it.
		manager.reportSougouExposure(advert, false, 0, new String[]{params[0].toString()});
		manager.onAdFailed(this.advert.getAdId(), this.advert);

		try {
			AdPointReporter.getInstance().reportFail(params[0].toString(),
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, params[0].toString());
	}

	@Override
	public void onSuccess(Object... params) {
		manager.finishAdRequest(advert);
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
