/*
 * Runnable that credits one click reward on an AggregationActivity unless the activity is paused.
 * It advances the progress bar by one and shows the new count out of 10. It then requests the
 * advert's click prize and records its SDK id. Finally it clears the pending click data and timer.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;

class CoinRewardTask implements Runnable {

	final AggregationActivity activity;
	final AdvertData advert;

	CoinRewardTask(AggregationActivity activity, AdvertData advertData) {
		this.activity = activity;
		this.advert = advertData;
	}

	@Override
	public void run() {
		if (!activity.onPause) {
			activity.aggr_progressBar.setProgress(activity.aggr_progressBar.getProgress() + 1);
			activity.aggr_txt_progress.setText("已领(" + activity.aggr_progressBar.getProgress() + "/10)");

			activity.requestAddCoin(advert.getClickPrize());
			activity.sdkIds.add(advert.getSdkId());

			// Clearing the pending click and the elapsed time happens only on the unpaused path,
			// so a paused run leaves them for a later check.
			activity.currClickData = null;
			activity.currentTime = 0;
		}
	}
}
