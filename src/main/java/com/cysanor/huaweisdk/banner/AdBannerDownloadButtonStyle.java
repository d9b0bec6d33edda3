/*
 * Download-button style for the banner that gives the normal, processing and installing states the
 * same banner button drawable and white text. The button therefore looks the same before, during
 * and after a download.
 */
package com.cysanor.huaweisdk.banner;

import android.content.Context;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.cysanor.huaweisdk.R;

/**
 * 自定义预置样式
 */
public class AdBannerDownloadButtonStyle extends AppDownloadButtonStyle {
    public AdBannerDownloadButtonStyle(Context context) {
        super(context);
        // The state objects come from the super constructor, so they can only be styled after it
        // has run.
        normalStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_banner_button));
        normalStyle.setTextColor(context.getResources().getColor(R.color.white));
        processingStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_banner_button));
        processingStyle.setTextColor(context.getResources().getColor(R.color.white));
        installingStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_banner_button));
        installingStyle.setTextColor(context.getResources().getColor(R.color.white));
    }
}
