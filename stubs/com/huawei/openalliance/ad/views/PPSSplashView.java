// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the splash view. loadAd answers on the main thread: with no ad slot id it reports
// onAdFailedToLoad (no fill); otherwise it shows one plain image ad, reports it loaded and shown,
// a tap as a click, and dismissed after SHOW_MILLIS.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.LocalNativeAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends RelativeLayout {

    static final long SHOW_MILLIS = 5000;
    static final int ERROR_NO_FILL = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSlotParam adSlotParam;
    /**
     * Kept but never shown in this stub, unlike Huawei Ads, which displays the slogan while the
     * splash ad loads.
     */
    private int sloganResId;
    private int mediaNameResId;
    private AdListener adListener;
    private AdActionListener adActionListener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public void setAdSlotParam(AdSlotParam param) {
        this.adSlotParam = param;
    }

    public void setSloganResId(int resId) {
        this.sloganResId = resId;
    }

    public void setMediaNameResId(int resId) {
        this.mediaNameResId = resId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdActionListener(AdActionListener listener) {
        this.adActionListener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        String adId = null;
        if (adSlotParam != null) {
            for (String id : adSlotParam.getAdIds()) {
                if (!TextUtils.isEmpty(id)) {
                    adId = id;
                    break;
                }
            }
        }
        if (adId == null) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(ERROR_NO_FILL);
            }
            return;
        }
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription("华为开屏 " + adId);
        Glide.with(getContext().getApplicationContext()).load(LocalNativeAd.imageUrl(adId)).into(image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adActionListener != null) {
                    adActionListener.onAdClick();
                }
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        if (adActionListener != null) {
            adActionListener.onAdShowed();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }
        }, SHOW_MILLIS);
    }
}
