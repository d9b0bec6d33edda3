/*
 * Wraps an ad banner for the reading screen, with a night-mode mask laid over it. The banner
 * starts hidden and appears only after showBanner. refreshBannerState then shows or hides the mask
 * from the reader's night setting and reloads the ad, but only while both this view and the banner
 * are visible. A global layout listener on the banner keeps the mask as tall as the banner; it is
 * added at construction and removed on detach.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixneren.ads.listener.AdListener2;
import com.ixneren.ads.view.AdvtisementBannerView;
import com.mianfeia.book.R;

public class ReadBannerAdView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, AdListener2 {
    private AdvtisementBannerView bannerView;
    private View nightMarkView;
    /**
     * The mask's own LayoutParams object, kept so its height can be changed in place.
     */
    private ViewGroup.LayoutParams layoutParams;

    public ReadBannerAdView(Context context) {
        super(context);
        initViews();
    }

    public ReadBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReadBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors end here, so the views and the layout listener are set up however the
     * view is created.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.read_banner_ad_layout, this, true);
        bannerView = (AdvtisementBannerView) findViewById(R.id.ad_banner_view);
        bannerView.setAdViewListener(this);
        bannerView.setVisibility(View.GONE);
        nightMarkView = findViewById(R.id.read_banner_night_mark_view);
        layoutParams = nightMarkView.getLayoutParams();
        nightMarkView.setVisibility(View.GONE);
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void refreshBannerState() {
        // Calls made while either view is hidden do nothing, including the ad refresh.
        if (getVisibility() == View.VISIBLE && bannerView.getVisibility() == View.VISIBLE) {
            if (ReaderSettings.isNightMode()) {
                nightMarkView.setVisibility(View.VISIBLE);
            } else {
                nightMarkView.setVisibility(View.GONE);
            }
            bannerView.refreshAd();
        }
    }

    public void pauseAd() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void resumeAd() {
        if (bannerView != null) {
            bannerView.resume();
        }

    }

    public void showBanner() {
        bannerView.setVisibility(VISIBLE);
        refreshBannerState();
    }

    public AdvtisementBannerView getAdBannerView() {
        return bannerView;
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in initViews; it is not registered again if the view is
        // attached again.
        bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onGlobalLayout() {
        // Keep the night mask as tall as the banner
        if (layoutParams.height != bannerView.getHeight()) {
            // Writing to the params in place needs requestLayout to take effect. Writing only when
            // the heights differ stops each layout pass from requesting another.
            layoutParams.height = bannerView.getHeight();
            nightMarkView.requestLayout();
        }
    }

    @Override
    public void onClosed() {

    }

    public void setLoadFlag(boolean flag) {
        bannerView.setLoadFlag(flag);
    }

    public void setPageId(String pageId) {
        if (bannerView != null) {
            bannerView.setPageId(pageId);
        }
    }
}
