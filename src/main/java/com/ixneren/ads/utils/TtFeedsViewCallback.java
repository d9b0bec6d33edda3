/*
 * Builds the slot's feed view from a TT ad result. A missing result triggers a retry on the owner
 * and a tracked failure. Otherwise the owner's ad layout is replaced by an inflated feed view,
 * which is filled with title, description and icon, then with either a row of up to maxRetry
 * images or one main image. Images load through ImageLoader with listeners that receive this
 * callback and the result code, and the click and close listeners are attached last.
 */
package com.ixneren.ads.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.ttapi.TtAdCallback;
import com.ixneren.ads.ttapi.TtAdInfo;
import com.ixneren.reader.ui.util.GlobalApp;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Self-rendered TT feed result for AdSlotView. It either builds the feed view from the returned
 * assets, or retries and reports a failure.
 */
class TtFeedsViewCallback implements TtAdCallback {
    final AdSlotView owner;
    final AdvertData advertData;
    final AdClickCallback listener;

    TtFeedsViewCallback(AdSlotView owner, AdvertData advertData, AdClickCallback listener) {
        this.owner = owner;
        this.advertData = advertData;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(TtAdInfo adInfo, int resultCode) {
        // 自渲染需要开发者自己在获取广告元素后展示相关View
        if (owner.activity == null || owner.activity.isFinishing()) {
            // When the activity is gone or finishing, the method returns before any retry or
            // report.
            return;
        }
        // A null adInfo counts as no ad. Missing images are handled below, per image mode.
        if (adInfo == null) {
            // The retry is requested before tracking. A resultCode of 20001 is tagged errortype:3
            // and any other code errortype:1, and the raw code is also sent as the SDK result.
            owner.retryShow();
            if (20001 == resultCode) {
                owner.trackTtEvent(null, false, advertData, 0, new String[]{"errortype:3","sdkre:"+resultCode});
            } else {
                owner.trackTtEvent(null, false, advertData, 0, new String[]{"errortype:1","sdkre:"+resultCode});
            }
            AdReporter.reportSdkResult(advertData.getAdvId(), advertData.getSdkId(), 1, "" + resultCode);
            return;
        }

        // Success is reported before any image has loaded; image failures are tracked separately
        // below.
        owner.reportResult();

        RelativeLayout feedView = (RelativeLayout) LayoutInflater.from(owner.activity).inflate(R.layout.adv_jx_feed_view, null);
        owner.adParentLayout.setVisibility(View.VISIBLE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with a height that fits the
        // feed view.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(-1, -2);
        owner.adLayout.setLayoutParams(linearParams);
        // Old content is cleared so each callback leaves exactly one feed view in the slot.
        owner.adLayout.removeAllViews();
        owner.adLayout.addView(feedView);
        ImageView closBtn = (ImageView) feedView.findViewById(R.id.adv_close_view);
        TextView title = (TextView) feedView.findViewById(R.id.adtitle);
        TextView desc = (TextView) feedView.findViewById(R.id.desc);

        title.setTextColor(owner.getTitleColor());
        desc.setTextColor(owner.getDescColor());
        title.setText(adInfo.getTitle());
        TextView typeName = (TextView) feedView.findViewById(R.id.promotion_text);
        // The promotion label shows only its background drawable, with no text.
        typeName.setText("");
        typeName.setBackgroundResource(R.drawable.ad_tt_sign);
        desc.setText(adInfo.getDescription());
        ImageView iconView = (ImageView) feedView.findViewById(R.id.icon);
        // The icon is loaded only when a URL is present; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(adInfo.getIconUrl())){
            ImageLoader.getInstance().displayImage(adInfo.getIconUrl(), iconView, GlobalApp.getInstance().getImageOptions(), null);
        }
        ImageView imageView = (ImageView) feedView.findViewById(R.id.adimg);
        // Image mode 4 replaces the single image view with a horizontal row that takes over its
        // layout params.
        if (adInfo.getImageMode() == 4) {
            LinearLayout linearLayout = new LinearLayout(owner.activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(imageView.getLayoutParams());
            feedView.removeView(imageView);
            feedView.addView(linearLayout);

            // owner.adWidth is overwritten with the width of one image. With maxRetry 3, the 60 px
            // equals the 10 px left and right margins of three images: 960 gives 300 each, and 3 ×
            // (300 + 20) = 960. Because the field itself changes, each call starts from the value
            // the previous call left.
            owner.adWidth = (owner.adWidth - 60) / owner.maxRetry;
            if (adInfo.getImageList().size() > 0) {
                AdSlotView.AdCounter loadListener = owner.new AdCounter();
                // The limit equals the number of images the loop below starts; e.g. 5 images with
                // maxRetry 3 gives 3.
                loadListener.setLimit(adInfo.getImageList().size() > owner.maxRetry ? owner.maxRetry : adInfo.getImageList().size());
                for (int i = 0; i < adInfo.getImageList().size() && i < owner.maxRetry; i++) {
                    String url = (String) adInfo.getImageList().get(i);
                    ImageView imageView2 = new ImageView(owner.activity);
                    imageView2.setTag(url);
                    LinearLayout.LayoutParams linesrParams = new LinearLayout.LayoutParams(owner.adWidth, -2);
                    linesrParams.leftMargin = 10;
                    linesrParams.rightMargin = 10;
                    imageView2.setLayoutParams(linesrParams);
                    linearLayout.addView(imageView2);
                    ImageLoader.getInstance().displayImage(url, imageView2, new AdImageLoadListener2(this, loadListener, adInfo, resultCode));
                }
            } else {
                // An empty image list is tracked as a failure with the raw ad, using the same
                // result-code tagging as above, and the row stays empty.
                if (20001 == resultCode) {
                    owner.trackTtEvent(adInfo.getRawAd(), true, advertData, 0, new String[]{"errortype:3","sdkre:"+resultCode});
                } else {
                    owner.trackTtEvent(adInfo.getRawAd(), true, advertData, 0, new String[]{"errortype:1","sdkre:"+resultCode});
                }
            }
        } else {
            // A missing image URL is tracked as a failure, but displayImage is still called below
            // with that URL and the fallback listener.
            if(adInfo.getImageUrl() == null || adInfo.getImageUrl().isEmpty()){
                if (20001 == resultCode) {
                    owner.trackTtEvent(adInfo.getRawAd(), true, advertData, 0, new String[]{"errortype:3","sdkre:"+resultCode});
                } else {
                    owner.trackTtEvent(adInfo.getRawAd(), true, advertData, 0, new String[]{"errortype:1","sdkre:"+resultCode});
                }
            }

            imageView.setTag(adInfo.getImageUrl());
            ImageLoader.getInstance().displayImage(adInfo.getImageUrl(), imageView, new AdImageFallbackListener(this, adInfo, resultCode));
        }
        // The slot root is clickable only when the owner enables it, while the feed view and the
        // close button always get listeners.
        if (owner.clickEnabled) {
            owner.adRootView.setOnClickListener(new AdRootClickListener(this, adInfo));
        }
        feedView.setOnClickListener(new FeedViewClickListener(this, adInfo));
        closBtn.setOnClickListener(new FeedCloseClickListener(this));
    }

}
