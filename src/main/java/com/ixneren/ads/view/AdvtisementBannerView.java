/*
 * Shows one banner ad slot, using either a plain image ad or a TT API feed ad, chosen for each
 * AdvertData that arrives on the event bus. Each accepted event becomes current. showImage loads
 * the picture, reports the show and, when the data has a carousel time, schedules refreshAd, which
 * asks AdConfig for the ad after the current one. Closing sets adClosed and ends the cycle for
 * this view. Pausing, release and a false loadFlag also stop it. Clicks use the loaded TT info
 * when there is one, and AdClickHandler otherwise.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdCallback;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.ads.utils.AdReporter;
import com.mianfeia.book.R;

/**
 * 横幅广告: 收到本广告位的 AdvertData 后展示它的图片(自营广告)或 TT API 广告, 有 carouselTime 时
 * 到点请求下一条轮播; 点击交给 AdClickHandler(TT API 交给 TTAdHelper); 关闭后本次不再展示.
 * 宿主不可见(listener.canShow() 为 false)或暂停时不展示.
 */
public class AdvtisementBannerView extends AdvtisementBaseView implements AdCloseGroup.b, View.OnClickListener {

    static final String DEFAULT_ADV_ID = "GG-14";

    private AdCloseGroup closeGroup;
    private ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once set by a close, no later event or refresh shows anything in this view.
     */
    boolean adClosed = false;
    boolean loadFlag = true;
    /**
     * Holds the last accepted event; its id anchors the next carousel request and it is the target
     * of clicks.
     */
    AdvertData current;
    /**
     * Reset to null on every new event and set only when a TT API load succeeds, so a click never
     * uses info from an older ad.
     */
    TtAdInfo ttAdInfo;

    private final Runnable carouselTask = new Runnable() {
        @Override
        public void run() {
            refreshAd();
        }
    };

    public AdvtisementBannerView(Context context) {
        super(context);
    }

    public AdvtisementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvtisementBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // Runs from the base constructor after mAdvId is read from the layout, so the default
        // applies only when the layout gave no slot id. Field initializers in this class have not
        // run yet at this point.
        if (TextUtils.isEmpty(mAdvId)) {
            mAdvId = DEFAULT_ADV_ID;
        }
        LayoutInflater.from(mContext).inflate(R.layout.advertise_banner_view, this, true);
        closeGroup = (AdCloseGroup) findViewById(R.id.ad_close_group);
        imageView = (ImageView) findViewById(R.id.adv_banner_image);
        closeGroup.setAdvId(mAdvId);
        closeGroup.setOnCloseClickListener(this);
        imageView.setOnClickListener(this);
        // 阅读页里点横幅的空白处播放 GG-87 的视频广告
        setOnClickListener(new BannerClickListener(this));
        closeGroup.setVisibility(View.GONE);
    }

    public void setLoadFlag(boolean flag) {
        this.loadFlag = flag;
    }

    /** 请求下一条(轮播) */
    public void refreshAd() {
        // Any pending carousel run is cancelled first, so a manual refresh and the timer never
        // both fire.
        handler.removeCallbacks(carouselTask);
        if (adClosed || !loadFlag || !canShow()) {
            return;
        }
        // When there is a current ad, the request names it so AdConfig can move past it; without
        // one, a fresh request is made.
        if (current != null) {
            AdConfig.refreshAd(mAdvId, current.getId());
        } else {
            AdConfig.requestAd(mAdvId);
        }
    }

    public void pause() {
        pauseAd();
    }

    public void resume() {
        resumeAd();
    }

    @Override
    public void onEventMainThread(AdvertData event) {
        if (event == null || !TextUtils.equals(mAdvId, event.getAdvId()) || adClosed || isPaused()) {
            return;
        }
        // An event that is not visible hides the banner but keeps current, so a later refresh
        // still names the last ad.
        if (!event.isVisiable()) {
            hideAdViews();
            return;
        }
        current = event;
        ttAdInfo = null;
        if (event.getAdType() == 4) {
            if (event.getSdkId() != null && event.getSdkId().startsWith("TT_API")) {
                final AdvertData requested = event;
                TTAdHelper.loadFeedAd(AdConfig.getPosId(event.getSdkId(), event.getAdvId()),
                        AdConfig.getAppId(event.getSdkId()), new TtAdCallback() {
                            @Override
                            public void onAdLoaded(TtAdInfo adInfo, int resultCode) {
                                // The load is asynchronous. If another event has replaced current
                                // in the meantime, this stale result is dropped so it cannot
                                // overwrite the newer ad.
                                if (requested != current) {
                                    return;
                                }
                                if (adInfo == null) {
                                    // A missing ad reports the result code as a string and moves
                                    // the slot on to its next source.
                                    AdReporter.reportSdkResult(requested.getAdvId(), requested.getSdkId(), 1, "" + resultCode);
                                    AdConfig.requestNext(mAdvId, requested.getId());
                                    return;
                                }
                                ttAdInfo = adInfo;
                                TTAdHelper.reportShow(adInfo.getShowUrls());
                                showImage(adInfo.getImageUrl(), requested);
                            }
                        });
            } else {
                // 其他 SDK 的横幅由各 SDK 的横幅工具展示, 这里换下一个来源
                AdConfig.requestNext(mAdvId, event.getId());
            }
            return;
        }
        showImage(event.getImageUrl(), event);
    }

    void showImage(String url, AdvertData data) {
        // Rechecked here because the host may have stopped allowing ads while a TT API load was in
        // flight.
        if (TextUtils.isEmpty(url) || !canShow()) {
            hideAdViews();
            return;
        }
        closeGroup.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        closeGroup.setCloseIsShow(true);
        Glide.with(mContext.getApplicationContext()).load(url).into(imageView);
        AdConfig.markShown(mAdvId, data.getId());
        AdReporter.reportShow(mContext, mAdvId, data);
        if (listener != null) {
            listener.onShow();
        }
        handler.removeCallbacks(carouselTask);
        // carouselTime is in seconds, so 30 schedules the next refresh 30000 ms later; the long
        // multiply keeps large values from overflowing int.
        if (data.getCarouselTime() > 0) {
            handler.postDelayed(carouselTask, data.getCarouselTime() * 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        if (current == null) {
            return;
        }
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        AdReporter.reportClick(mContext, mAdvId, current);
        if (ttAdInfo != null) {
            TTAdHelper.handleClick(activity, ttAdInfo);
        } else {
            AdClickHandler.openAd(activity, current, null);
        }
    }

    @Override
    public void onCloseClick() {
        adClosed = true;
        handler.removeCallbacks(carouselTask);
        hideAdViews();
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    protected void release() {
        handler.removeCallbacks(carouselTask);
    }

    @Override
    protected void hideAdViews() {
        if (closeGroup != null) {
            closeGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(carouselTask);
    }

    @Override
    protected void resetAndLoad() {
        // Called on attach and on resume, so the banner fetches again each time it comes back.
        refreshAd();
    }
}
