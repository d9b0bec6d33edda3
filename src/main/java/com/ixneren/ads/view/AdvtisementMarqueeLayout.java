/*
 * Shows a horizontal notice bar with scrolling text and an animated icon, driven by ad events for
 * slot GG-2. On construction it inflates its layout, hides itself, registers on EventBus and
 * requests the GG-2 ad; a visible event of type 2 fills and shows the bar, and any other GG-2
 * event hides it. Clicks go to AdClickHandler, and a successful reward schedules a reload 2 s
 * later on a main-looper handler. pause and resume control that reload, and resume requests a
 * fresh ad at once. Detaching unregisters the view from the bus.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdActionListener;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.AlwaysMarqueeTextView;
import com.ixneren.readerapi.EventBus.EventBus;
import com.ixneren.readerapi.utils.NetworkUtils;
import com.mianfeia.book.R;

/**
 * 通告
 */
public class AdvtisementMarqueeLayout extends LinearLayout {

	public AdvtisementMarqueeLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AdvtisementMarqueeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public AdvtisementMarqueeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private AlwaysMarqueeTextView marqueeText;
	private ImageView iconView;
	private AnimationDrawable iconAnimation;
	private Context context;
	private Handler handler;
	private boolean paused = false;

	private void initViews() {
		// Posting on the main looper keeps the marquee start and the reloads on the UI thread.
		handler = new Handler(Looper.getMainLooper());

		this.setVisibility(View.GONE);
		setOrientation(HORIZONTAL);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.advertise_marquee_layout, this, true);

		marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.adv_notice_content);
		iconView = (ImageView) findViewById(R.id.adv_notice_icon_view);
		// 通过imageView来获取AnimationDrawable对象
		try {
			// If the icon's drawable is not an AnimationDrawable, the cast fails, iconAnimation
			// stays null, and later calls check for that.
			iconAnimation = (AnimationDrawable) iconView.getDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerEventBus();
	}

	private void registerEventBus() {
		// Registration comes before the request so the result event can reach this view.
		EventBus.getDefault().register(this);
		AdConfig.requestAd("GG-2");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
		context = null;
	}

	public static final String MARQUEE_AD_ID = "GG-2";

	public void onEventMainThread(final AdvertData event) {
		if (event == null)
			return;
		if (TextUtils.isEmpty(event.getAdvId()))
			return;

		if (MARQUEE_AD_ID.equals(event.getAdvId())) {
			if (event.isVisiable() && event.getAdType() == 2) {
				currentAdId = event.getId();
				setVisibility(View.VISIBLE);
				// The event is stored as the tag so the click listener can read it back.
				setTag(event);
				setOnClickListener(clickListener);
				marqueeText.setText(event.getAdText());
				marqueeText.resetMarquee();
				AdReporter.reportShow(null, event.getAdvId(), event);
				if (iconAnimation != null) {
					iconAnimation.start();
				}
				// The text is reset first and scrolling starts 2 s later; each event posts its own
				// start.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						marqueeText.startMarquee();
					}
				}, 2000);
			}else{
				setVisibility(View.GONE);
				if (iconAnimation != null) {
					iconAnimation.stop();
				}
			}
		}
	}

	/**
	 * Stays -1 until an ad is shown; it is passed to refreshAd on resume and on reload.
	 */
	private int currentAdId = -1;

	public void pause() {
		paused = true;
		if (handler != null) {
			handler.removeCallbacks(reloadRunnable);
		}
	}

	public void resume() {
		// Acts only after a pause, and requests a new ad at once instead of waiting.
		if (paused) {
			paused = false;
			if (handler != null) {
				handler.removeCallbacks(reloadRunnable);
				AdConfig.refreshAd(MARQUEE_AD_ID, currentAdId);
			}
		}
	}

	private OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() == null)
				return;
			if (v.getTag() instanceof AdvertData) {
				// When offline, only a toast is shown; the click is still handled and reported.
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtil.show(R.string.txt_network_exception);
				}
				final AdvertData advert = (AdvertData) v.getTag();
				AdClickHandler.handleClick((Activity) context, advert, new AdActionListener() {
					@Override
					public void onRewardSucess() {
						// A successful reward triggers a reload of the clicked ad's id after 2 s.
						scheduleReload(advert.getId());
					}
				});
				AdReporter.reportClick(null, MARQUEE_AD_ID, advert);
			}
		}
	};

	private Runnable reloadRunnable = new Runnable() {

		@Override
		public void run() {
			// A reload that fires while paused is skipped; resume requests the ad instead.
			if (!paused) {
				AdConfig.refreshAd(MARQUEE_AD_ID, currentAdId);
			}
		}
	};

	private void scheduleReload(int id) {
		if (handler != null) {
			currentAdId = id;
			// Removing the callback first keeps only one pending reload.
			handler.removeCallbacks(reloadRunnable);
			handler.postDelayed(reloadRunnable, 2000);
		}
	}
}
