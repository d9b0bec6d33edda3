/*
 * Handles AdCallback events for one advert that InsertAdLoader is showing, routing them back into
 * the loader's shared state. Exposure and failure are reported through reportKdxfExposure. Success
 * finishes the request and reveals adContainer. Close goes to ReaderNavigator. A click is reported
 * and forwarded to the optional AdClickCallback.
 */
package com.zalratec.utils;

import android.text.TextUtils;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import lib.ad.sdk.loader.model.AdCallback;

class AdCloseListener implements AdCallback {

	final InsertAdLoader manager;
	final AdvertData advert;
	final AdClickCallback callback;

	AdCloseListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
		this.manager = manager;
		this.advert = advertData;
		this.callback = callback;
	}

	@Override
	public void onExposure(Object... params) {
		manager.reportKdxfExposure(advert, true, 1, new String[]{""});
	}

	@Override
	public void onFail(Object... params) {
		// msg is "" when params is non-null and params[1] has non-empty text, and "error"
		// otherwise. That single msg feeds every failure report below; params[1] is only read when
		// params is non-null.
		String msg = (null != params && !TextUtils.isEmpty(params[1].toString()))
				? "" : "error";
		manager.reportKdxfExposure(advert, false, 0, new String[]{msg});
		manager.onAdFailed(this.advert.getAdId(), this.advert);

		// The point report is wrapped so that an exception from it is printed and does not skip
		// the reportError call that follows.
		try {
			AdPointReporter.getInstance().reportFail(msg,
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, msg);
	}

	@Override
	public void onSuccess(Object... params) {
		manager.finishAdRequest(advert);
		// Besides finishing the request, this listener makes the loader's container visible on
		// success.
		manager.adContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void close() {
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
