// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the view a native ad is registered with. A tap on it (or on the registered click views) marks
// the ad clicked and goes to the OnNativeAdClickListener, until unregister(). Registering a download
// button answers false: the stand-in's ads are no app downloads.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.LocalNativeAd;

import java.util.ArrayList;
import java.util.List;

public class PPSNativeView extends RelativeLayout {

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    private INativeAd nativeAd;
    private final List<View> clickViews = new ArrayList<>();
    private OnNativeAdClickListener clickListener;
    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nativeAd instanceof LocalNativeAd) {
                ((LocalNativeAd) nativeAd).onClicked();
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    public PPSNativeView(Context context) {
        super(context);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        nativeAd = ad;
        setOnClickListener(click);
    }

    public void register(INativeAd ad, List<View> clickViews, NativeVideoView videoView) {
        register(ad);
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
                this.clickViews.add(v);
            }
        }
        if (videoView != null && ad != null && ad.getImageInfos() != null && !ad.getImageInfos().isEmpty()) {
            Glide.with(getContext().getApplicationContext()).load(ad.getImageInfos().get(0).getUrl())
                    .into(videoView.getPreviewImageView());
        }
    }

    /** Binds the download button of an app ad; false when the ad is no app download. */
    public boolean register(AppDownloadButton button) {
        return false;
    }

    /** Undoes register(ad...): the view and its click views no longer report clicks. */
    public void unregister() {
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews.clear();
        setOnClickListener(null);
        nativeAd = null;
    }

    /** Undoes register(button); no download button is ever bound here. */
    public void unregister(AppDownloadButton button) {
    }

    public void setOnNativeAdClickListener(OnNativeAdClickListener listener) {
        this.clickListener = listener;
    }
}
