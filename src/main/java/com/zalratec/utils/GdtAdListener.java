/*
 * Handles native-ad callbacks for one advert loaded by InsertAdLoader, reporting results through
 * reportContainerExposure with errortype and sdkre tags. Exposure fits a full-screen image and
 * passes a container and layout along. Failures and errors read an integer code and a message from
 * the params when present, report them and mark the ad failed. Leaving counts as a close, and
 * clicks also report earnings.
 */
package com.zalratec.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;
import com.common.libraries.log.AppLogger;

import lib.adsdk.core.loader.model.NativeAdCallback;

class GdtAdListener implements NativeAdCallback {

	final InsertAdLoader manager;
	final AdvertData advert;
	final AdClickCallback callback;

	GdtAdListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
		this.manager = manager;
		this.advert = advertData;
		this.callback = callback;
	}

	@Override
	public void onExposure(Object... params) {
		// Exposure expects five params: an image URL, a View and a Bitmap for fitFullScreenImage,
		// then an object and a RelativeLayout for the report. A false fit reports status 0 with
		// errortype:1.
		boolean ret = manager.fitFullScreenImage(params[0].toString(), (View)params[1], (Bitmap)params[2]);
		if (ret) {
			manager.reportContainerExposure(params[3], (RelativeLayout)params[4], true, advert,
					1, new String[0]);
		} else {
			manager.reportContainerExposure(params[3], (RelativeLayout)params[4], true, advert,
					0, new String[]{"errortype:1", "sdkre:0"});
		}
	}

	@Override
	public void onFail(Object... params) {
		if (params != null && params.length > 0) {
			// params[0] must be a boxed Integer, because the cast unboxes it, and params[1] must
			// be non-null for the message; for example, 102 with "no fill" gives detailMsg "102,
			// no fill".
			int code = (int)params[0];
			manager.reportContainerExposure(null, null, false, advert,
					0, new String[]{"errortype:1", "sdkre:" + code});
			AppLogger.error(InsertAdLoader.TAG, String.format("showGDT, error code: %d, error msg: %s", code, params[1].toString()));
			String detailMsg = code + ", " + params[1].toString();
			AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, detailMsg);
		} else {
			// Without params only a generic failed exposure with sdkre:0 is sent; no log or
			// reportError happens.
			manager.reportContainerExposure(null, null, false, advert,
					0, new String[]{"errortype:1", "sdkre:0"});
		}

		manager.onAdFailed(this.advert.getAdId(), this.advert);
	}

	@Override
	public void onSuccess(Object... params) {
		// The request is finished with the loader's currentAd, not with this listener's advert.
		manager.finishAdRequest(manager.currentAd);
	}

	@Override
	public void onReport(Object... params) {
		try {
			AdPointReporter.getInstance().reportFail(params.toString(),
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object... params) {
		if (params != null && params.length > 0) {
			int code = (int)params[0];
			// Code 5004 is tagged errortype:3 and every other code errortype:1; both cases then
			// report the error at level 2.
			if (5004 == code) {
				manager.reportContainerExposure(null, null, false, advert,
						0, new String[]{"errortype:3", "sdkre:" + code});
			} else {
				manager.reportContainerExposure(null, null, false, advert,
						0, new String[]{"errortype:1", "sdkre:" + code});
			}

			String detailMsg = code + ", " + params[1].toString();
			AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 2, detailMsg);
		} else {
			manager.reportContainerExposure(null, null, false, advert,
					0, new String[]{"errortype:1", "sdkre:0"});
		}

		// Both branches reach onAdFailed, so the loader marks the ad failed even when the error
		// carries no params.
		manager.onAdFailed(this.advert.getAdId(), this.advert);
	}

	@Override
	public void onLeave(Object... params) {
		ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
	}

	@Override
	public <T> void onClick(T infoVerify) {
		AdReporter.reportClick(manager.activity, manager.positionTag, this.advert);
		// infoVerify is turned into a string for reportEarnMoney, so a click must deliver a
		// non-null payload.
		manager.reportEarnMoney(infoVerify.toString());
		if (callback != null) {
			callback.onClicked();
		}
	}

}
