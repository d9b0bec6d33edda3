/*
 * Returns the app's resource ids for the shared ad layouts, so every platform adapter inflates the
 * same feed, gold-coin card and chapter-end template views.
 */
package adsdk.util;

import com.mianfeia.book.R;

/**
 * 各平台适配器共用的广告布局
 */
public class AdLayoutUtil {

    /**
     * 信息流（左图右文）广告布局
     */
    public static int getFeedLayout() {
        return R.layout.adv_sdk_feed_layout;
    }

    /**
     * 领金币卡片广告布局
     */
    public static int getNativeCardLayout() {
        return R.layout.adv_sdk_native_card_layout;
    }

    /**
     * 章末模板广告布局
     */
    public static int getTemplateLayoutId() {
        return R.layout.adv_sdk_template_layout;
    }
}
