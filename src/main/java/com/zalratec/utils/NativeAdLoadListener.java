/*
 * Receives the load result of one native ad for InsertAdLoader through two a callbacks: one takes
 * an int and a message, the other takes a NatiAd. A failure or null ad reports a failed exposure,
 * marks the ad failed and sends point and error reports. A loaded ad may be shown at once and may
 * be stored in the position's BidCache. The request is then finished either way.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.utils.point.AdPointReporter;
import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.nativead.e;

import adsdk.mix.core.bidding.BidCache;
import adsdk.mix.core.bidding.BidItem;

class NativeAdLoadListener implements e {

	final InsertAdLoader manager;
	final AdClickCallback callback;
	final AdvertData advert;

	NativeAdLoadListener(InsertAdLoader manager, AdClickCallback callback, AdvertData advertData) {
		this.manager = manager;
		this.callback = callback;
		this.advert = advertData;
	}

	@Override
	public void a(int i, String s) {
		// Only the message s appears in the sdkre tag and the reports; the int argument is not
		// read.
		manager.reportNativeExposure(null, null, false, advert,
				0, new String[]{"errortype:1", "sdkre:" + s});
		manager.onAdFailed(this.advert.getAdId(), this.advert);
		try {
			AdPointReporter.getInstance().reportFail(s, manager.positionTag, "", manager.sdkId, manager.adName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		AdReporter.reportError(advert.getAdvId(), advert.getSdkId(), 1, s);
	}

	@Override
	public void a(NatiAd natiAd) {
		//已经不显示在前台时不处理
		if (manager.activity == null || manager.activity.isFinishing()) {
			return;
		}

		if (natiAd != null) {
			// currentIndex is updated before showAdxAd, so an immediate show in mode 3 sees the
			// new value.
			manager.currentIndex = natiAd.getUpAndDown();
			if (manager.showMode == 3) {
				manager.showAdxAd(natiAd, callback);
			}

			// The ad is cached only while the BidCache for this positionTag has room; a full cache
			// drops it, but the request is still finished below.
			if (!BidCache.getInstance(manager.positionTag).isFull()) {
				BidItem record = new BidItem();
				record.setSdkId(advert.getSdkId());
				// A positive SDK price wins; otherwise the configured advert price is used, so a
				// NatiAd price of 0 with an advert price of 1.5 stores 1.5.
				double price = natiAd.getPrice() > 0 ? natiAd.getPrice() : advert.getPrice();
				record.setPrice(price);
				record.setAdvertData(advert);
				record.setNativeAd(natiAd);

				// getTmid must not be null here; the record is marked as video when it equals "17"
				// or "32".
				boolean video = natiAd.getTmid().equals("17") || natiAd.getTmid().equals("32");
				record.setVideo(video);

				BidCache.getInstance(manager.positionTag).add(record);
			}

			manager.finishAdRequest(advert);
		} else {
			// An empty result reports errortype:2 and level 2 with the loader's positionTag, then
			// marks the ad failed and sends a fixed point message.
			manager.reportNativeExposure(null, null, true, advert,
					0, new String[]{"errortype:2", "sdkre:0"});
			AdReporter.reportError(manager.positionTag, advert.getSdkId(), 2, "");

			manager.onAdFailed(this.advert.getAdId(), this.advert);
			try {
				AdPointReporter.getInstance().reportFail("素材返回空",
						manager.positionTag, "", manager.sdkId, manager.adName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
