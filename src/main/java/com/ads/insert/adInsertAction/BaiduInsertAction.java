/*
 * Requests a Baidu native interstitial and builds the large-format view that shows it. action
 * resolves a placement id, reports the request and starts a new BaiduNative request. The result
 * arrives in BaiduInsertListener, which calls renderBigAd or the inherited renderNativeAd.
 * renderBigAd inflates the large layout into the image container and loads the picture with Glide.
 * fitBitmapToView then sizes the picture, and the outcome is reported through reportAdEvent. Taps
 * on the ad go to BigAdClickListener, and taps on its close image go to AdCloseClickListener.
 */
package com.ads.insert.adInsertAction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.insert.actionImp.BaiduNativeInsertAction;
import com.ads.insert.actionImp.InsertActionListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.ads.view.AdRelativeLayout;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

public class BaiduInsertAction extends BaiduNativeInsertAction {

	/**
	 * Holds this instance's current large-ad request. action destroys any earlier one before
	 * creating its replacement.
	 */
	private BaiduNative baiduNative2;

	public BaiduInsertAction(Activity activity, String advId,
			RelativeLayout mainLayout,
			AdRelativeLayout imageLayout,
			ImageView closeView) {
		super(activity, advId, mainLayout, imageLayout, closeView);
	}

	@Override
	public void action(AdvertData advertData,AdClickCallback clickCallback, InsertActionListener actionListener) {
		// An empty placement id from AdConfig falls back to a string resource chosen by the sdk
		// id. An sdk id containing "BIG" takes the large interstitial resource, and any other sdk
		// id takes the regular one. BaiduInsertListener uses the same "BIG" test to choose the
		// layout.
		String adId = AdConfig.getPlacementId(advertData.getSdkId(), advertData.getAdvId());
		if (adId.isEmpty()) {
			if(advertData.getSdkId().contains("BIG")){
				adId = mActivity.getString(R.string.baidu_read_large_Insert_id);
			}else {
				adId = mActivity.getString(R.string.baidu_read_Insert_id);
			}
		}

		// The request is reported with the resolved id before the SDK object exists, so it is
		// logged even if the request later fails.
		AdReporter.reportRequest(advertData.getAdvId(),advertData.getSdkId(),adId,"默认");
		if (baiduNative2 != null) {
			baiduNative2.destroy();
			baiduNative2 = null;
		}
		baiduNative2 = new BaiduNative(mActivity, adId, new BaiduInsertListener(this, actionListener, advertData, clickCallback));
		
		RequestParameters requestParameters1 = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
		baiduNative2.makeRequest(requestParameters1);
	}

	@Override
	public void onDestory() {
		super.onDestory();
	}

	/**
	 * Called by BaiduInsertListener with the first loaded response. The layout is inflated against
	 * mImageLayout without attaching, so its XML layout params are kept. It is added by hand after
	 * the old children are cleared.
	 */
	final void renderBigAd(NativeResponse nativeResponse, AdvertData advertData, AdClickCallback clickCallback) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.adv_insert_baidu_big_layout,mImageLayout,false);
		mMainLayout.setVisibility(View.VISIBLE);

		// The container spans the parent's width and wraps its height, so its height follows the
		// image height that fitBitmapToView sets.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mImageLayout.setLayoutParams(lp);

		mImageLayout.removeAllViews();
		mImageLayout.addView(viewGroup);
		mImageLayout.postInvalidate();

		TextView titleText = viewGroup.findViewById(R.id.txt_adv_source);
		titleText.setText("百度");

		ImageView closeView = viewGroup.findViewById(R.id.ad_close_view);

		ImageView adImageView = viewGroup.findViewById(com.cysanor.player.R.id.adimg);
		// The view's tag keeps the image URL it was loaded for.
		adImageView.setTag(nativeResponse.getImageUrl());
		com.bumptech.glide.Glide.with(mActivity.getApplication()).asBitmap().load(nativeResponse.getImageUrl())
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
						reportAdEvent(nativeResponse, viewGroup, true, advertData, 0, "errortype:1", "sdkre:0");
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
						if (fitBitmapToView(nativeResponse.getImageUrl(), adImageView, bitmap)) {
							reportAdEvent(nativeResponse, viewGroup, true, advertData, 1);
						} else {
							reportAdEvent(nativeResponse, viewGroup, true, advertData, 0, "errortype:1", "sdkre:0");
						}
						return false;
					}
				})
				.into(adImageView);

		// The whole ad view takes taps for the ad. The close image has its own listener, so a tap
		// on it goes to AdCloseClickListener and not to BigAdClickListener.
		viewGroup.setOnClickListener(new BigAdClickListener(this, nativeResponse, advertData, clickCallback));
		closeView.setOnClickListener(new AdCloseClickListener(this,clickCallback));
	}

	/**
	 * Returns false and leaves the view untouched when the activity is gone or finishing, the main
	 * layout is null, the URL is empty, the bitmap is null or recycled, or the view is not an
	 * ImageView. Otherwise it sets the width to mImageWidth and scales the height by the bitmap's
	 * aspect ratio.
	 */
	public boolean fitBitmapToView(String imgUrl, View view, Bitmap bitmap) {
		if (mActivity == null || mActivity.isFinishing() || mMainLayout == null) {
			return false;
		}
		if (TextUtils.isEmpty(imgUrl) || bitmap == null || bitmap.isRecycled() || view == null || !(view instanceof ImageView)) {
			return false;
		} else {
			ViewGroup.LayoutParams vlp = view.getLayoutParams();
			vlp.width = mImageWidth;
			// Scale to the image width, but never taller than the screen minus 145dp
			int maxAllowedHeight = ScreenUtils.getScreenSize().second - DensityUtil.dp2px(mActivity, 145.0F);
			// With mImageWidth 1000 and a 600x400 bitmap: 1000/600*400 = 666. With a maximum of
			// 1500, the height stays 666. A 600x1200 bitmap would give 2000, which is capped to
			// 1500.
			int fitHeight = (int) (mImageWidth * 1.0f / bitmap.getWidth() * bitmap.getHeight());
			if(fitHeight <= maxAllowedHeight) {
				vlp.height = fitHeight;
			} else {
				vlp.height = maxAllowedHeight;
			}
			view.setLayoutParams(vlp);
			((ImageView) view).setImageBitmap(bitmap);
			return true;
		}
	}
}
