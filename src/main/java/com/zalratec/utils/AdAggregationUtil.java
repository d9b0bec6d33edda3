/*
 * Builds one row per ad on the coins-for-browsing page and adds it to a given layout. addAdView
 * fills the title, the prize text and the image from the AdvertData. Its click handler first
 * notifies the listener, then either plays a reward video through RewardVideoView or opens the ad
 * with AdClickHandler. Only the reward path calls back onRewardSucess.
 */
package com.zalratec.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.image.ImageLoaderHelper;
import com.cysanor.ad.sdk.reward.RewardVideoListener;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdActionListener;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.ads.view.RewardVideoView;
import com.mianfeia.book.R;

/**
 * 看资讯得金币页的一条广告：图、标题和可得金币。点击先告知页面(onClick 开始计时)，再打开广告；
 * sdkId 含 "REWARD" 的是激励视频，播完回调 onRewardSucess
 */
public class AdAggregationUtil {

    private final Activity activity;

    public AdAggregationUtil(Activity activity) {
        this.activity = activity;
    }

    public void addAdView(final AdvertData ad, final AdActionListener listener, RelativeLayout layout) {
        // Inflated with the target layout as parent but not attached, so its layout params come
        // from that layout; the view is added at the end of the method.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_ad_aggregation, layout, false);
        ((TextView) view.findViewById(R.id.tv_aggr_title)).setText(TextUtils.isEmpty(ad.getAdText()) ? ad.getAdName() : ad.getAdText());
        ((TextView) view.findViewById(R.id.tv_aggr_prize)).setText(activity.getString(R.string.txt_aggr_prize, ad.getClickPrize()));
        ImageView image = view.findViewById(R.id.iv_aggr_image);
        // With no image URL nothing is loaded, and the image view keeps whatever the item layout
        // shows.
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            ImageLoaderHelper.with(image).loadWithPlaceholder(ad.getImageUrl(), R.drawable.no_book_marks);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is notified before the ad opens, for both reward and ordinary
                    // ads.
                    listener.onClick(ad);
                }
                // A null sdkId counts as an ordinary ad.
                if (ad.getSdkId() != null && ad.getSdkId().contains("REWARD")) {
                    playRewardVideo(ad, listener);
                } else {
                    // the coins come from browsing the ad (the page times it), not from opening it
                    AdClickHandler.handleClick(activity, ad, null);
                }
            }
        });
        layout.addView(view);
    }

    private void playRewardVideo(AdvertData ad, final AdActionListener listener) {
        // The slot's advId is passed as the reward video id, together with the gold reward type
        // and the tag "aggregation".
        RewardVideoView.getInstance(activity).loadAd(ad.getAdvId(), RewardVideoView.RewardTypeEnum.SEND_GOLD, new RewardVideoListener() {
            @Override
            public void onAdComplete(Object... results) {
                // Only completion is handled; the page hears nothing else from the video.
                if (listener != null) {
                    listener.onRewardSucess();
                }
            }
        }, "aggregation");
    }
}
