/*
 * Builds a query-style string from the deeplink parameters and logs it as one statistics event
 * with an empty did and position.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

/**
 * 拉活上报：外部通过deeplink（pullLiveType=1）唤起应用时，记录来源渠道和投放参数
 */
public class PullLiveReporter {

    private static final String EVENT_PULL_LIVE = "2540";

    private PullLiveReporter() {
    }

    /**
     * Example: channel "a", impId "" and siteId "7" give "channel=a&siteId=7"; empty fields are
     * left out entirely.
     */
    public static void report(String channel, String trackingPartner, String impId, String propertyId,
                              String country, String siteId) {
        StringBuilder msg = new StringBuilder();
        append(msg, "channel", channel);
        append(msg, "trackingPartner", trackingPartner);
        append(msg, "impId", impId);
        append(msg, "propertyId", propertyId);
        append(msg, "country", country);
        append(msg, "siteId", siteId);
        StatisticsManager.getInstance().logEventWithExtra("", EVENT_PULL_LIVE, "", msg.toString());
    }

    private static void append(StringBuilder msg, String key, String value) {
        // Null and empty values are both skipped.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The separator goes only between pairs, never before the first one.
        if (msg.length() > 0) {
            msg.append('&');
        }
        // Keys and values are appended as they are, without escaping.
        msg.append(key).append('=').append(value);
    }
}
