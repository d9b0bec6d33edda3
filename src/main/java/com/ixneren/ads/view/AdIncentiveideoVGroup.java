/*
 * Builds a vertical, centered prompt that offers a video in place of ads: an image, a line of text
 * and a watch button. bind fills it from an AdvertData, falls back to built-in text when the data
 * or its text is missing, and reports a show. The button reports a click and asks BannerAdManager
 * to play the video for the same ad id.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.mianfeia.book.R;

/**
 * 阅读页插页位上的"看视频免广告"提示: 配图、说明和"观看视频"按钮, 点按钮播放该广告位的激励视频.
 */
public class AdIncentiveideoVGroup extends LinearLayout implements View.OnClickListener {

    private final Activity activity;
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView watchView;
    private AdvertData advertData;

    public AdIncentiveideoVGroup(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels is used for the outer padding and, halved, for the button's vertical
        // padding; at density 3.0 that is 48 px and 24 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new TextView(activity);
        contentView.setGravity(Gravity.CENTER);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        watchView = new TextView(activity);
        watchView.setText(R.string.reward_video_watch);
        watchView.setGravity(Gravity.CENTER);
        watchView.setPadding(pad, pad / 2, pad, pad / 2);
        watchView.setOnClickListener(this);
        addView(watchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 按广告配置填好内容, 返回自己 */
    public View bind(AdvertData advertData) {
        this.advertData = advertData;
        contentView.setText(advertData == null || TextUtils.isEmpty(advertData.getAdText())
                ? activity.getString(R.string.reward_video_content) : advertData.getAdText());
        // With no image URL the image view is left as it was; it is not cleared.
        if (advertData != null && !TextUtils.isEmpty(advertData.getImgUrl())) {
            Glide.with(activity.getApplicationContext()).load(advertData.getImgUrl()).into(imageView);
        }
        if (advertData != null) {
            // Every call to bind reports a show, so binding the same data twice reports twice.
            AdReporter.reportShow(activity, advertData.getAdvId(), advertData);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // A tap before bind, or after binding null, does nothing.
        if (advertData == null) {
            return;
        }
        AdReporter.reportClick(activity, advertData.getAdvId(), advertData);
        BannerAdManager.getInstance(activity).showVideoAd(true, advertData.getAdvId());
    }
}
