/*
 * Ad landing web screen; it adds only its page id and the name of the extra key for the ad id.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.StartNewWebActivity;

/**
 * 广告落地网页（extra "ad_adid"为广告id）
 */
public class WebViewActivity extends StartNewWebActivity {

    public static final String EXTRA_AD_ID = "ad_adid";

    @Override
    public String getPageId() {
        return "WebViewActivity";
    }
}
