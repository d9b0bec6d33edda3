/*
 * Shows one floating 65dp ad tile for the slot in mAdvId, and picks how to draw it from each
 * matching AdvertData event: an animated gift icon, a response from one of two native SDKs, or a
 * server-supplied static image or GIF. Every path ends by arming the single shared refreshRunnable
 * through scheduleRefresh. That runnable asks AdConfig.refreshAd for the next ad after a carousel
 * interval (never under 30 s), 2 s after a click, or after a backoff delay from scheduleRetry when
 * something fails. retryCount, retryDelay and adItemId are shared by all paths, and a visible
 * event or resetAndLoad resets the backoff. After detaching, no refresh is posted or requested.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.readerapi.utils.AdUrlUtils;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.ads.utils.AdViewManager;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.WebViewActivity;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.util.DateUtil;
import com.ixneren.readerapi.utils.DensityUtil;
import com.ixneren.readerapi.utils.FileUtils;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.db.ta.sdk.NonStandardTm;
import com.db.ta.sdk.NsTmListener;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvtisementFloatView extends AdvtisementBaseView implements View.OnClickListener
{
	protected AdvtisementFloatView(Context context)
	{
        super(context);
    }
    
    public AdvtisementFloatView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AdvtisementFloatView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
    
    private View rootView;
    private ImageView adTagView;
    private RelativeLayout plaqueLayout, plaqueView;
    
    /**
     * Filled on each event from one of two string resources, depending on whether the event's slot
     * id is GG-43.
     */
    private String jxFloatId;// 聚效广告位id
    
    private AnimationDrawable animationDrawable;
    private AppPrefs adPrefs;
    private ImageView closeView;
    private NativeAdLoader nativeLoader;
    private NonStandardTm nonStandardAd;
    
    /**
     * Set once in onDetachedFromWindow and never cleared; while it is true, scheduleRefresh does
     * nothing and refreshRunnable skips its request, so the refresh chain stops.
     */
    private boolean detached = false;
    
 
    
    @Override
    protected void initView(){
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the children just attached here.
		rootView = inflater.inflate(R.layout.advertise_float_view, this, true);
		plaqueLayout = (RelativeLayout) rootView.findViewById(R.id.adv_plaque_layout);
		plaqueView = (RelativeLayout) rootView.findViewById(R.id.adv_plaque_view);
		adTagView = (ImageView) rootView.findViewById(R.id.ad_tag_view);
		plaqueView.setOnClickListener(this);
		// The container stays hidden until one of the show paths makes it visible.
		plaqueLayout.setVisibility(View.GONE);
		closeView = (ImageView) rootView.findViewById(R.id.adv_plaque_closed_view);
		adPrefs = AppPrefs.getInstance();
    };
    
	@Override
	protected void release()
	{
		//ignore
	}
	
	@Override
	protected void hideAdViews()
	{
		plaqueLayout.setVisibility(View.GONE);
    	plaqueView.setVisibility(View.GONE);
    	// Removing the children also removes the tagged views, so a GIF download that finishes
    	// later finds no matching tag and does nothing.
    	plaqueView.removeAllViews();
	}

	@Override
	protected void resetAndLoad()
	{
		// With the count back at zero, the next failure restarts the backoff at 100 ms.
		retryCount = 0;
		// A zero delay makes scheduleRefresh call AdConfig.refreshAd at once instead of posting.
		scheduleRefresh(0);
	}

	@Override
	public void onEventMainThread(AdvertData event) {
		// Events for other slots, events without an id and events that arrive while paused are
		// ignored.
		if(mContext != null && event != null
				&& ! isPaused() && !TextUtils.isEmpty(event.getAdvId())
				&& event.getAdvId().equals(mAdvId))
		{
			// The previous ad is cleared before the event is examined, so an invisible event
			// leaves the tile hidden.
			plaqueLayout.setVisibility(View.GONE);
	    	plaqueView.setVisibility(View.GONE);
	    	plaqueView.removeAllViews();
			// An invisible event counts as a failure and feeds the backoff in scheduleRetry.
			if(event.isVisiable())
			{
				retryCount = 0;
				adItemId = event.getId();
				// The gift case is checked before the ad type, so it wins for slot GG-43 whatever
				// the type.
				if ("GG-43".equals(event.getAdvId()) && "SHELFGIFT".equals(event.getSdkId())) {
					showShelfGiftAd(event, mAdvId);
				} else if (event.getAdType() == 4) {
					if ("JUXIAO".equals(event.getSdkId())) {
						showJuxiaoAd(event);
					} else if ("TUIA_SDK".equals(event.getSdkId())) {
						showTuiaAd(event);
					}
				} else {
					showCommonAd(event);
				}
			} else {
				scheduleRetry();
			}
		}
	}


	/**
	 * Slot number passed to NonStandardTm.loadAd; it is chosen for each event in showTuiaAd.
	 */
	private int adSlotId;
	
	private void showTuiaAd(final AdvertData event) {
		// The previous loader is destroyed so that only one request's listener stays live.
		if(nonStandardAd != null){
			nonStandardAd.destroy();
			nonStandardAd = null;
		}
		if (event.getAdvId().equals("GG-43")) {
			adSlotId = 9097;
		} else {
			adSlotId = 9095;
		}
		// nonStandardAd is always null at this point, so only the network check decides; when
		// offline nothing is requested and no refresh is scheduled.
		if (NetworkUtils.isNetworkAvailable() && nonStandardAd == null) {
			nonStandardAd = new NonStandardTm(mContext);
			nonStandardAd.loadAd(adSlotId);
			AdReporter.reportRequest(event.getAdvId(), event.getSdkId());
			nonStandardAd.setAdListener(new NsTmListener() {
				@Override
				public void onReceiveAd(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String error_code = jsonObject.optString("error_code");
						// Success means error_code is exactly "0"; anything else, including a
						// missing code, is reported as failure kind 2.
						if (!TextUtils.isEmpty(error_code) && error_code.equals("0")) {
							final String imgPath = jsonObject.optString("img_url");
							final String clickUrl = jsonObject.optString("click_url");
							// A successful response with an empty img_url shows nothing and
							// reports nothing.
							if(!TextUtils.isEmpty(imgPath))
							{
								// The tile and its container both get 65dp converted to pixels as
								// width and height.
								int padding = DensityUtil.dip2px(mContext, 65);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(padding, padding);
								plaqueView.removeAllViews();
								plaqueView.setVisibility(View.VISIBLE);

								if (!FileUtils.isGif(imgPath)) {
									ImageView imageView = new ImageView(mContext);
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									ImageLoader.getInstance().displayImage(imgPath, imageView);
									plaqueView.addView(imageView, padding, padding);
									plaqueLayout.setLayoutParams(params);
									plaqueLayout.setVisibility(View.VISIBLE);
									// Carousel time is in seconds: 10 gives 10000 ms, which is
									// raised to the 30000 ms floor, while 45 stays 45000 ms; zero
									// or less schedules no timed refresh.
									if (event.getCarouselTime() > 0) {
										long delay = event.getCarouselTime() * 1000;
										if (delay < 30 * 1000) {
											delay = 30 * 1000;
										}
										scheduleRefresh(delay);
									}
								} else {
									// For a GIF the container stays hidden until showGifAd loads
									// the cached movie.
									final GifView gifView = new GifView(mContext);
									gifView.setTag(imgPath);
									plaqueView.addView(gifView, padding, padding);
									plaqueLayout.setLayoutParams(params);

									AdConfig.downloadImage(imgPath, new AdConfig.AdLoadCallback() {
										@Override
										public void onDownloaded(String imageUrl, boolean success) {
											// Callbacks for another URL, or for a view that a
											// newer ad has already replaced, are ignored.
											if (imgPath.equals(imageUrl)) {
												View v = plaqueView.findViewWithTag(imgPath);
												if (v != null && v instanceof GifView) {
													if (success) {
														showGifAd(imgPath, gifView, event.getCarouselTime() * 1000);
													} else {
														scheduleRetry();
													}
												}
											}
										}
									});
								}
								// The ad tag badge is hidden on this path.
								adTagView.setVisibility(View.GONE);
								// This replaces the listener set in initView, so clicks go to the
								// SDK's click URL in WebViewActivity.
								plaqueView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View view) {
										AdReporter.reportClick((Activity) mContext, event.getAdvId(), event);
										nonStandardAd.adClicked();
										Intent intent = new Intent(mContext, WebViewActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("url", clickUrl);
										mContext.startActivity(intent);
										LogUtil.d("devtag--tuia", "onClick");
									}
								});
								// Exposure is reported to the SDK and to AdReporter as soon as the
								// view is built, even before the image has loaded.
								nonStandardAd.adExposed();
								AdReporter.reportShow((Activity) mContext, event.getAdvId(), event);
							}
						} else {
							AdReporter.reportFailure(event.getAdvId(), event.getSdkId(), 2, "");
						}

					} catch (JSONException e) {
						// Malformed JSON is only logged; nothing is reported and no retry is
						// scheduled.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailedToReceiveAd() {
					// A failed request is reported as no-ad and as failure kind 1, but no retry is
					// scheduled.
					AdReporter.reportNoAd(event.getAdvId(), event);
					AdReporter.reportFailure(mAdvId, event.getSdkId(), 1, "");
					LogUtil.d("devtag--tuia", "onFailedToReceiveAd");
				}
			});
		}
	}
	
	private void showJuxiaoAd(final AdvertData event) {
		// The request is reported before the network check, so it is counted even when offline.
		AdReporter.reportRequest(mAdvId, "JUXIAO");
		if (event.getAdvId().equals("GG-43")) {
			jxFloatId = mContext.getString(R.string.jx_bookshelf_float_id);
		} else {
			jxFloatId = mContext.getString(R.string.jx_competitive_float_id);
		}
		
		if (nativeLoader != null) {
			nativeLoader.destroy();
			nativeLoader = null;
		}
		if (NetworkUtils.isNetworkAvailable() && nativeLoader == null) {
			
			nativeLoader = AKAD.getNativeAdLoader(mContext, jxFloatId, new NativeAdLoaderListener() {
				@Override
				public void onAdLoadSuccess(ArrayList<NativeAd> adList) {
					// Results that arrive after the activity is finishing or while the view is
					// paused are dropped; mContext is cast to Activity here.
					if(mContext != null && !((Activity)mContext).isFinishing() && !isPaused()){
						if (adList == null || adList.isEmpty()) {
							AdReporter.reportNoAd(mAdvId, event);
						} else {
							// Only the first ad in the list is shown.
							final NativeAd ad = adList.get(0);
							// The image URL is read from the contentimg field of the ad's JSON
							// content.
							final String imageUrl = ad.getContent().optString("contentimg");
							plaqueView.setVisibility(View.VISIBLE);
							plaqueLayout.setVisibility(View.VISIBLE);
							int padding = DensityUtil.dip2px(mContext, 65);
							final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(padding, padding);
							final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							// Unlike the other paths, the container wraps its content and the 65dp
							// params go on the image itself.
							plaqueLayout.setLayoutParams(layoutParams);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							plaqueView.removeAllViews();
							final ImageView imageView = new ImageView(mContext);
							// The tag lets imageListener check that a failed load still belongs to
							// a view in this layout before it retries.
							imageView.setTag(imageUrl);
							ImageLoader.getInstance().displayImage(imageUrl, imageView, imageListener);
							plaqueView.addView(imageView,params);
							AdReporter.reportShow((Activity) mContext, mAdvId, event);
							ad.onAdShowed(imageView);	
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								imageView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										AdReporter.reportClick((Activity) mContext, mAdvId, event);
										ad.onAdClick((Activity) mContext, (View) imageView);
										// Two seconds after a click, a new ad is requested.
										scheduleRefresh(2000);
									}
									});
								
								// 轮播
								if (event.getCarouselTime() > 0) {
									long delay = event.getCarouselTime() * 1000;
									if (delay < 30 * 1000) {
										delay = 30 * 1000;
									}
									scheduleRefresh(delay);
								}
								// Only this path shows the ad tag badge.
								adTagView.setVisibility(View.VISIBLE);

						}
					}
				}

				@Override
				public void onAdLoadFailed(int errorCode, String message) {
					AdReporter.reportNoAd(mAdvId, event);
					AdReporter.reportFailure(event.getAdvId(), "JUXIAO", 1, "" + message);
					LogUtil.d("devtag", "聚效悬浮广告-------加载失败::::"
					+ message + "          " + errorCode);
				}
			});
			// Ads are requested only once the loader exists with its listener attached.
			if(nativeLoader != null){
				nativeLoader.loadAds();
			}
		}
	}

	private Runnable refreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// The flags are checked again when the runnable runs, because a pause or detach may
			// come after posting; a skipped run is not re-posted here.
			if(!detached && !isPaused())
			{
				 AdConfig.refreshAd(mAdvId, adItemId);
			}
		}
	};
	
	/**
	 * Backoff: the first failure waits 100 ms, the second 10 s, and later ones double each time
	 * (20 s, 40 s, 80 s) with no upper limit.
	 */
	private void scheduleRetry()
	{
		if(retryCount == 0){
			retryDelay = 100;
		} else if(retryCount == 1){
			retryDelay = 10 * 1000;
		} else {
			retryDelay *= 2;
		}
		retryCount++;
		scheduleRefresh(retryDelay);
	}
	
	private int retryCount = 0;
	/**
	 * Id of the ad now shown; it is passed with mAdvId to every AdConfig.refreshAd call.
	 */
	private int adItemId;
	private long retryDelay = 0;
	
	/**
	 * Shared by the image paths of showJuxiaoAd and showCommonAd; only a failed load has an
	 * effect.
	 */
	private ImageLoadingListener imageListener = new ImageLoadingListener()
	{
		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
			//ignore
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			if(! TextUtils.isEmpty(imageUri))
			{
				// findViewWithTag searches this view's tree, so a failure for an image that a
				// newer ad already removed causes no retry.
				if(findViewWithTag(imageUri) != null)
				{
					scheduleRetry();
				}
			}
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			//ignore
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
			//ignore
		}
	};

	private void showShelfGiftAd(final AdvertData event, final String advertSourceId)
	{
		// Minimum carousel interval for the gift tile, 30 s.
		long packageDelay = 30 * 1000;
		plaqueLayout.setVisibility(View.VISIBLE);
		plaqueView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The params go on plaqueView itself, while the other paths resize plaqueLayout.
		plaqueView.setLayoutParams(params);
		final ImageView shelfView = new ImageView(mContext);
		// Picks the animated or static gift image from the stored click date before the view is
		// added.
		applyAdAnimation(shelfView);
		plaqueView.removeAllViews();
		plaqueView.addView(shelfView);
		// Show and click for the gift are reported with a null activity.
		AdReporter.reportShow(null, advertSourceId, event);
		plaqueView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String curnetDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				// Storing today's date makes applyAdAnimation show the static icon for the rest of
				// the day.
				adPrefs.setShelfGiftJumpData(curnetDate);
				applyAdAnimation(shelfView);
				((FrameActivity) mContext).setCurrentView(FragmentTabIndex.MAKE_MONEY);
				if (event != null)
				{
					AdReporter.reportClick(null, advertSourceId, event);
				}
				scheduleRefresh(2 * 1000);
			}
		});
		if (event.getCarouselTime() > 0)
		{
			long delay = event.getCarouselTime() * 1000;
			// For example, carousel 20 gives 20000 ms, which is raised to 30000, and 60 gives
			// 60000.
			scheduleRefresh(delay >= packageDelay ? delay : packageDelay);
		}
	}

	private void cancelRefresh()
	{
		// At most one refresh is pending at any time, because every schedule cancels the previous
		// one first.
		removeCallbacks(refreshRunnable);
	}

	/**
	 * Every timed or immediate ad request goes through here; cancelling first means a new schedule
	 * replaces the pending one instead of adding to it, and a delay of zero or less calls
	 * refreshAd right away.
	 */
	private void scheduleRefresh(long delay)
	{
		if(! detached)
		{
			cancelRefresh();
			if(delay > 0)
			{
				postDelayed(refreshRunnable, delay);
			} else
			{
				AdConfig.refreshAd(mAdvId, adItemId);
			}
		}
	}

	
	/**
	 * 应用礼包动画
	 * 
	 * @param advView
	 */
	private void applyAdAnimation(ImageView advView)
	{
		// The animation plays when no date is stored or the stored click date is before today; on
		// the day of a click the static image is shown.
		boolean isOpen = false;
		String dataStr = adPrefs.getShelfGiftJumpData();
		advView.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(dataStr))
		{
			String curnetDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// Today's date is formatted and parsed again so that both dates are compared by day
			// only.
			Date saveDate = DateUtil.parse(curnetDate, "yyyy-MM-dd");
			Date data = DateUtil.parse(dataStr, "yyyy-MM-dd");
			isOpen = DateUtil.isBefore(data, saveDate);
		}
		else
		{
			isOpen = true;
		}
		if (isOpen)
		{
			if (animationDrawable != null)
			{
				// The cached drawable is reused; stopping it first lets start() replay the frames
				// from the beginning.
				animationDrawable.stop();
			} else
			{
				animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_package_list_item);
			}
			if (animationDrawable != null)
			{
				advView.setImageDrawable(animationDrawable);
				animationDrawable.start();
			}
		}
		else
		{
			if (animationDrawable != null)
			{
				animationDrawable.stop();
				// Once the drawable is dropped, the next animated case loads it again from
				// resources.
				animationDrawable = null;
			}
			advView.setImageDrawable(getResources().getDrawable(R.drawable.package1));
		}
	}

	/**
	 * 展示默认广告,
	 * 
	 * @param adv
	 */
	private void showCommonAd(final AdvertData adv)
	{
		// A null event shows nothing and schedules no retry.
		if (adv != null)
		{
			if (!TextUtils.isEmpty(adv.getQuoteUrl()))
			{
				// A quote URL ending with "&md=" is completed through AdUrlUtils and written back
				// into adv.
				if(adv.getQuoteUrl().endsWith("&md="))
					adv.setQuoteUrl(AdUrlUtils.completeQuoteUrl((Activity)mContext, adv.getQuoteUrl()));
			}
			plaqueView.setVisibility(View.VISIBLE);
			adTagView.setVisibility(View.GONE);
			int padding = DensityUtil.dip2px(mContext, 65);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(padding, padding);
			plaqueLayout.setLayoutParams(params);
			plaqueView.removeAllViews();
			final String imgPath = adv.getImageUrl();
			// An empty image URL counts as a failure and enters the backoff, after the container
			// has already been resized and cleared.
			if(TextUtils.isEmpty(imgPath)){
				scheduleRetry();
				return ;
			}
			if (FileUtils.isGif(imgPath))
			{
				final GifView gifView = new GifView(mContext);
				gifView.setTag(imgPath);
				plaqueView.addView(gifView, padding, padding);
				gifView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						AdClickHandler.openAd((Activity) mContext, adv, null);
						scheduleRefresh(2000);
					}
				});
				// A cached GIF is shown at once; otherwise it is downloaded and shown from the
				// callback, if its tagged view is still present.
				if (FileUtils.isCached(imgPath))
				{
					showGifAd(imgPath, gifView, adv.getCarouselTime() * 1000);
				}
				else
				{
					AdConfig.downloadImage(imgPath, new AdConfig.AdLoadCallback()
					{

						@Override
						public void onDownloaded(String imageUrl, boolean success)
						{
							if (imgPath.equals(imageUrl))
							{
								View view = plaqueView.findViewWithTag(imgPath);
								if (view != null && view instanceof GifView)
								{
									if (success)
									{
										showGifAd(imgPath, gifView, adv.getCarouselTime() * 1000);
									}
									else
									{
										scheduleRetry();
									}
								}
							}

						}
					});
				}
			}
			else
			{
				// A static image shows the container at once, while the image loads asynchronously
				// through imageListener.
				plaqueLayout.setVisibility(View.VISIBLE);

				ImageView imageView = new ImageView(mContext);
				imageView.setTag(imgPath);
				plaqueView.addView(imageView, padding, padding);
				imageView.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						AdClickHandler.openAd((Activity) mContext, adv, null);
						scheduleRefresh(2000);
					}
				});
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				ImageLoader.getInstance().displayImage(imgPath, imageView, imageListener);
				//做轮播
				if(adv.getCarouselTime() > 0){
					// Same 30 s floor as the other carousel paths; for example, 12 seconds becomes
					// 30000 ms.
					long delay = adv.getCarouselTime() * 1000;
					if(delay < 30 * 1000){
						delay = 30 * 1000;
					}
					scheduleRefresh(delay);
				}
			}

			// Runs for both GIF and static images, after the child view has been added.
			AdViewManager.getInstance().showNativeAd(plaqueView, closeView, null, false);
			plaqueLayout.invalidate();
			// The show is reported even while a GIF is still downloading.
			AdReporter.reportShow(null, adv.getAdvId(), adv);
		}
	}

	/**
	 * 展示gif
	 * 
	 * @param imgPath
	 * @param gifView
	 */
	private void showGifAd(String imgPath, GifView gifView, long delay)
	{
		// The cache is checked again, so a GIF missing from disk enters the backoff; a positive
		// delay in ms gets the 30 s floor, for example 5000 becomes 30000.
		if (FileUtils.isCached(imgPath))
		{
			gifView.setMovie(FileUtils.loadMovie(imgPath));
			plaqueLayout.setVisibility(View.VISIBLE);
			if(delay > 0){
				long d = delay;
				if(d < 30 * 1000){
					d = 30 * 1000;
				}
				
				scheduleRefresh(d);
				
			}
		}
		else
		{
			scheduleRetry();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing hides the container and cancels the pending refresh, so no new ad appears until
		// a later event or schedule.
		case R.id.adv_plaque_closed_view:
			plaqueLayout.setVisibility(View.GONE);
			cancelRefresh();
			break;
		}
	}

	interface AdFloatCallback{
		void onResult(int state);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Callbacks already posted are not removed, but refreshRunnable sees this flag and skips
		// its request.
		detached = true;
	}

}
