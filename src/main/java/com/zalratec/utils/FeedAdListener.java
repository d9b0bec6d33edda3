/*
 * Handles native feed-ad callbacks for one advert loaded by InsertAdLoader, reporting results
 * through reportGdtZxrExposure with errortype and sdkre tags. Exposure may first fit an image into
 * a view, and the fit decides whether it counts as shown. Failure, error, no-ad and show-error
 * each report a failed exposure, and only onFail and onError also mark the ad failed. Clicks go
 * through onAdClick.
 */
package com.zalratec.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.ixneren.reader.ui.ReaderNavigator;

import lib.adsdk.core.loader.model.NativeAdCallback;

class FeedAdListener implements NativeAdCallback {

	final InsertAdLoader manager;
	final AdvertData advert;
	final AdClickCallback callback;

	FeedAdListener(InsertAdLoader manager, AdvertData advertData, AdClickCallback callback) {
		this.manager = manager;
		this.advert = advertData;
		this.callback = callback;
	}

	@Override
	public void onExposure(Object... params) {
		// With fewer than three params there is no image to fit, so the exposure is reported as
		// shown straight away.
		if (params.length < 3) {
			manager.reportGdtZxrExposure(true, advert, 1, new String[0]);
		} else {
			// The three params are the image URL, the target View and a Bitmap; a false result
			// reports status 0 with errortype:1 while still passing true as the first flag.
			boolean ret = manager.fitImageWithUrl(
					params[0].toString(), (View)params[1], (Bitmap)params[2]);
			if (ret) {
				//加载成功，曝光
				manager.reportGdtZxrExposure(true, advert, 1, new String[0]);
			} else {
				//加载失败
				manager.reportGdtZxrExposure(true, advert, 0, new String[]{"errortype:1", "sdkre:0"});
			}
		}
	}

	@Override
	public void onFail(Object... params) {
		manager.onAdFailed(this.advert.getAdId(), this.advert);
		// This error report uses the loader's positionTag and level 2 with an empty message,
		// unlike onError, which uses the advert id and level 1.
		AdReporter.reportError(manager.positionTag, this.advert.getSdkId(), 2, "");
		manager.reportGdtZxrExposure(false, advert, 0, new String[]{"errortype:1", "sdkre:0"});
	}

	@Override
	public void onSuccess(Object... params) {
		manager.finishAdRequest(advert);
	}

	@Override
	public void onReport(Object... params) {
		try {
			AdPointReporter.getInstance().reportFail(params[0].toString(),
					manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Object... params) {
		String errorMsg = "";
		// errorMsg stays "" for a null or empty params array; for example, params[0] = 6000
		// produces the tags errortype:1 and sdkre:6000.
		if (params != null && params.length > 0) {
			try {
				errorMsg = params[0].toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		manager.reportGdtZxrExposure(false, advert, 0, new String[]{"errortype:1", "sdkre:" + errorMsg});

		manager.onAdFailed(this.advert.getAdId(), this.advert);
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, errorMsg);
	}

	@Override
	public void onNoAd(Object... params) {
		// An empty fill is tagged errortype:4 and, unlike onFail and onError, does not call
		// onAdFailed.
		manager.reportGdtZxrExposure(false, advert, 0, new String[]{"errortype:4", "sdkre:0"});
	}

	@Override
	public void onShowError(Object... params) {
		manager.reportGdtZxrExposure(false, advert, 0, new String[]{"errortype:1", "sdkre:0"});
	}

	@Override
	public void onAdClick(Object... params) {
		AdReporter.reportClick(manager.activity, manager.positionTag, this.advert);
		if (callback != null) {
			callback.onClicked();
		}
	}

	/**
	 * This generic onClick only tells ReaderNavigator the ad was closed; click reporting and the
	 * callback are handled in onAdClick.
	 */
	@Override
	public <T> void onClick(T infoVerify) {
		ReaderNavigator.onAdClosed(manager.activity, manager.positionTag);
	}

}
