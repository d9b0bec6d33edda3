/*
 * Listens to AdCallback events for one closable ad shown through InsertAdLoader. Exposure and
 * failure go through reportHuaweiExposure. A failure also hides the loader's close button, marks
 * the ad failed and reports the error. A click is reported, forwarded to the optional
 * AdClickCallback and may set an external click flag. Close and complete are passed on to
 * ReaderNavigator and the callback.
 */
package com.zalratec.utils;

import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;
import com.obsalio.bookreader.manager.external.ExternalManager;

import lib.ad.sdk.loader.model.AdCallback;

class ClosableAdListener implements AdCallback {

	final InsertAdLoader manager;
	final AdClickCallback callback;
	final AdvertData advert;

	ClosableAdListener(InsertAdLoader manager, AdClickCallback callback, AdvertData advertData) {
		this.manager = manager;
		this.callback = callback;
		this.advert = advertData;
	}

	@Override
	public void onExposure(Object... params) {
		manager.reportHuaweiExposure(advert, true, 1, new String[]{""});
	}

	@Override
	public void onFail(Object... params) {
		// The close button is hidden first, so it stays hidden even if a later report in this
		// method throws.
		manager.closeButton.setVisibility(View.GONE);
		// The failure text is read from params[0]; a null array or a null first element makes the
		// toString calls here throw.
		manager.reportHuaweiExposure(advert, false, 0, new String[]{params[0].toString()});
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
	public <T> void onClick(T infoVerify) {
		AdReporter.reportClick(manager.activity, manager.positionTag, this.advert);
		if (callback != null) {
			callback.onClicked();
		}

		// Only a String payload equal to "FullClick" sets ExternalManager's click flag to 1; null
		// or any other value leaves the flag as it was.
		if (null != infoVerify && infoVerify instanceof String) {
			String clickType = (String)infoVerify;
			if (clickType.equals("FullClick")) {
				ExternalManager.getInstance().setClickFlag(1);
			}
		}
	}

	@Override
	public void onClose() {
		ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			callback.onComplete();
		}
	}
}
