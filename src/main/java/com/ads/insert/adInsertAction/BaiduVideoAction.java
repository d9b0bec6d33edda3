/*
 * Requests a Baidu native video ad for the interstitial slot. The placement id comes from
 * AdConfig, with a string resource as fallback. The request is reported, and a new BaiduNative is
 * created with a BaiduVideoListener. That listener renders the video and sends callbacks for load,
 * failure, click and landing-page close.
 */
package com.ads.insert.adInsertAction;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.insert.actionImp.BaiduNativeInsertAction;
import com.ads.insert.actionImp.InsertActionListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.view.AdRelativeLayout;
import com.mianfeia.book.R;

public class BaiduVideoAction extends BaiduNativeInsertAction {
	
	public BaiduVideoAction(Activity activity, String advId,
			RelativeLayout mainLayout,
			AdRelativeLayout imageLayout,
			ImageView closeView) {
		super(activity, advId, mainLayout, imageLayout, closeView);
	}

	@Override
	public void action(AdvertData advertData,AdClickCallback clickCallback,
			InsertActionListener actionListener) {
		String adId = AdConfig.getPlacementId(advertData.getSdkId(), advertData.getAdvId());
		// An empty placement id falls back to the video feed resource. Unlike BaiduInsertAction,
		// the choice does not depend on the sdk id.
		if (adId.isEmpty()) {
			adId = mActivity.getString(R.string.baidu_feeds_video_id);
		}
		AdReporter.reportRequest(advertData.getAdvId(),advertData.getSdkId(),adId,"默认");
		// The inherited baiduNative field holds one request per instance. Any earlier request is
		// destroyed and cleared before its replacement is built.
		if (baiduNative != null) {
			baiduNative.destroy();
			baiduNative = null;
		}
		// The listener keeps this action, so it can reach the activity, the layouts and
		// reportAdEvent when results arrive.
		baiduNative = new BaiduNative(mActivity, adId, new BaiduVideoListener(this, advertData, actionListener, clickCallback));
		RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
		baiduNative.makeRequest(requestParameters);

	}

	@Override
	public void onDestory() {
		super.onDestory();
	}

}
