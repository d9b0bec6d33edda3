/*
 * Download button style that gives the normal, processing and installing states the same button
 * drawable and white text. As a result, the button keeps one look from before a download, through
 * its progress, to installation. Any new look for a state has to be set for each state here.
 */
package com.cysanor.huaweisdk.nativead;

import android.content.Context;

import com.huawei.openalliance.ad.views.AppDownloadButtonStyle;
import com.cysanor.huaweisdk.R;

public class AdInsertDownloadButtonStyle extends AppDownloadButtonStyle {
    public AdInsertDownloadButtonStyle(Context context) {
        // Java runs the parent constructor first, before the inherited state styles below are
        // changed.
        super(context);

        normalStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_button_style));
        normalStyle.setTextColor(context.getResources().getColor(R.color.white));

        processingStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_button_style));
        processingStyle.setTextColor(context.getResources().getColor(R.color.white));

        installingStyle.setBackground(context.getResources().getDrawable(R.drawable.ad_click_button_style));
        installingStyle.setTextColor(context.getResources().getColor(R.color.white));

    }
}
