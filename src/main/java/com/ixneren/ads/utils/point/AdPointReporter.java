/*
 * Writes ad events to StatisticsManager, with the ad slot tag as the first argument and either
 * "ad_point" or "ad_point_fail" as the event code. Every public method funnels into send, which
 * turns null arguments into empty strings before logging.
 */
package com.ixneren.ads.utils.point;

import com.ixneren.reader.ui.util.StatisticsManager;

/**
 * 广告打点: 各 SDK 回调里的展示、失败等事件, 以广告位(positionTag)为 did 记入统计,
 * 事件码 "ad_point"(成功/事件) 或 "ad_point_fail"(失败).
 */
public class AdPointReporter {

    static final String EVENT_POINT = "ad_point";
    static final String EVENT_FAIL = "ad_point_fail";

    private static final AdPointReporter INSTANCE = new AdPointReporter();

    public static AdPointReporter getInstance() {
        return INSTANCE;
    }

    private AdPointReporter() {
    }

    /**
     * The message part joins msg and adName with a comma: msg "show" with adName "x" gives
     * "show,x", and a null adName leaves just "show".
     */
    private void send(String code, String positionTag, String sdkId, String msg, String adName) {
        StatisticsManager.getInstance().logEvent(positionTag == null ? "" : positionTag, code,
                sdkId == null ? "" : sdkId, (msg == null ? "" : msg) + (adName == null ? "" : "," + adName));
    }

    /** msg: 事件说明; extra 未用到时为 ""; sdkId: 广告来源或 SDK 广告位 id */
    public void report(String msg, String positionTag, String extra, String sdkId, String adName) {
        send(EVENT_POINT, positionTag, sdkId, msg, adName);
    }

    public void reportPoint(String msg, String positionTag, String extra, String sdkId, String adName) {
        report(msg, positionTag, extra, sdkId, adName);
    }

    public void reportFail(String msg, String positionTag, String extra, String sdkId, String adName) {
        send(EVENT_FAIL, positionTag, sdkId, msg, adName);
    }

    /** 一轮请求全部失败 */
    public void reportFailure(String advId, String extra, String sdkId, String adName) {
        // Puts advId in the tag position and always sends the fixed message "failure".
        send(EVENT_FAIL, advId, sdkId, "failure", adName);
    }
}
