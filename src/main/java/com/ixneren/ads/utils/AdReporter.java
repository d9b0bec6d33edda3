/*
 * Funnels every ad analytics call into StatisticsManager.logEvent through two send helpers. The
 * four-string send logs and writes advId, event code, sdkId and message, replacing nulls with
 * empty strings. The AdvertData overload builds the message from the ad's id and adId plus any
 * extra, and takes the sdkId from the ad. The many public methods are aliases grouped by event,
 * and most simply forward. Context parameters are accepted but never read.
 */
package com.ixneren.ads.utils;

import android.content.Context;

import com.common.libraries.log.AppLogger;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.util.StatisticsManager;

import java.util.List;

/**
 * 广告上报: 请求、展示、点击、失败和重试结果都以广告位(advId)为 did 记入统计.
 * 事件码: 请求 "ad_request", 展示 "ad_show", 点击 "ad_click", 播放完成 "ad_complete",
 * 状态/错误 "ad_status", 失败 "ad_fail", 一轮请求的结果 "ad_result".
 * 位置码(pfp)为广告来源 sdkId, 信息为广告 id 与附加说明.
 */
public class AdReporter {

    private static final String TAG = "AdReporter";

    static final String EVENT_REQUEST = "ad_request";
    static final String EVENT_SHOW = "ad_show";
    static final String EVENT_CLICK = "ad_click";
    static final String EVENT_COMPLETE = "ad_complete";
    static final String EVENT_STATUS = "ad_status";
    static final String EVENT_FAIL = "ad_fail";
    static final String EVENT_RESULT = "ad_result";

    /**
     * The argument order here is advId, code, sdkId, msg, while the other overload puts the code
     * first, so check which overload a call resolves to.
     */
    private static void send(String advId, String code, String sdkId, String msg) {
        AppLogger.d(TAG, code + " " + advId + " " + sdkId + " " + msg);
        StatisticsManager.getInstance().logEvent(advId == null ? "" : advId, code,
                sdkId == null ? "" : sdkId, msg == null ? "" : msg);
    }

    private static void send(String code, String advId, AdvertData data, String extra) {
        // Without an ad, the sdkId is blank and the extra alone becomes the message.
        if (data == null) {
            send(advId, code, "", extra);
            return;
        }
        // For example, id 5, adId 12 and extra noAd give id:5,adId:12,noAd; a null or empty extra
        // adds no trailing comma.
        String msg = "id:" + data.getId() + ",adId:" + data.getAdId();
        if (extra != null && extra.length() > 0) {
            msg += "," + extra;
        }
        // An explicit advId wins; passing null falls back to the ad's own advId, which is how the
        // failure methods that take only data report their slot.
        send(advId == null ? data.getAdvId() : advId, code, data.getSdkId(), msg);
    }

    // ---------------- 请求 ----------------

    /** 向 SDK 请求广告: posId 为 SDK 的广告位 id, note 为说明("默认"为默认配置) */
    public static void reportRequest(String advId, String sdkId, String posId, String note) {
        // note is concatenated as is, so a null note shows up as the text null.
        send(advId, EVENT_REQUEST, sdkId, "posId:" + posId + "," + note);
    }

    public static void reportRequest(AdvertData data, String posId, String note) {
        send(EVENT_REQUEST, null, data, "posId:" + posId + "," + note);
    }

    public static void reportRequest(String advId, String sdkId) {
        send(advId, EVENT_REQUEST, sdkId, "");
    }

    public static void reportSdkRequest(String advId, String sdkId, String posId, String note) {
        reportRequest(advId, sdkId, posId, note);
    }

    public static void reportSdkRequest(String advId, String sdkId, int adId, String posId, String note) {
        // Same event as reportRequest, with the numeric adId first; for example: adId:3,posId:p1
        // followed by the note.
        send(advId, EVENT_REQUEST, sdkId, "adId:" + adId + ",posId:" + posId + "," + note);
    }

    // ---------------- 展示 ----------------

    public static void reportShow(Context context, String advId, AdvertData data) {
        send(EVENT_SHOW, advId, data, "");
    }

    /**
     * This and the following show methods forward to reportShow and log ad_show with no extra.
     */
    public static void report(Context context, String advId, AdvertData data) {
        reportShow(context, advId, data);
    }

    /**
     * The only show method that carries an extra note.
     */
    public static void report(Context context, String advId, AdvertData data, String extra) {
        send(EVENT_SHOW, advId, data, extra);
    }

    public static void report(String advId, AdvertData data) {
        reportShow(null, advId, data);
    }

    public static void reportShowSuccess(Context context, String advId, AdvertData data) {
        reportShow(context, advId, data);
    }

    public static void reportSuccess(Context context, String advId, AdvertData data) {
        reportShow(context, advId, data);
    }

    public static void reportAdShow(AdvertData data, String advId) {
        reportShow(null, advId, data);
    }

    public static void reportAdView(String advId, AdvertData data) {
        reportShow(null, advId, data);
    }

    public static void reportExposure(Context context, String advId, AdvertData data) {
        reportShow(context, advId, data);
    }

    public static void reportAdCount(Context context, String advId, AdvertData data) {
        reportShow(context, advId, data);
    }

    // ---------------- 点击 ----------------

    public static void reportClick(Context context, String advId, AdvertData data) {
        send(EVENT_CLICK, advId, data, "");
    }

    public static void reportAdClick(Context context, String advId, AdvertData data) {
        reportClick(context, advId, data);
    }

    /**
     * params is appended after the ids, exactly as with reportClickWithExtra.
     */
    public static void reportAdClickWithParams(Context context, String advId, AdvertData data, String params) {
        send(EVENT_CLICK, advId, data, params);
    }

    public static void reportClickWithExtra(Context context, String advId, AdvertData data, String extra) {
        send(EVENT_CLICK, advId, data, extra);
    }

    public static void reportVideoComplete(Context context, String advId, AdvertData data) {
        send(EVENT_COMPLETE, advId, data, "");
    }

    // ---------------- 状态与错误: type 1 错误, 2 关闭/跳过, 3 无广告 ----------------

    public static void report(String advId, String sdkId, int type, String msg) {
        // For example, type 1 with msg timeout gives type:1,timeout, and a null msg gives just
        // type:1. Every method in this group forwards here.
        send(advId, EVENT_STATUS, sdkId, "type:" + type + (msg == null ? "" : "," + msg));
    }

    public static void reportError(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportEvent(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportStatus(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportFailure(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportSdkError(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportSdkEvent(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    public static void reportSdkResult(String advId, String sdkId, int type, String msg) {
        report(advId, sdkId, type, msg);
    }

    // ---------------- 某条广告失败 ----------------

    public static void reportError(AdvertData data, String msg) {
        // advId is null, so the slot comes from data.getAdvId(); with null data the slot is blank.
        send(EVENT_FAIL, null, data, msg);
    }

    public static void reportFail(AdvertData data, String msg) {
        reportError(data, msg);
    }

    public static void reportFailure(AdvertData data, String msg) {
        reportError(data, msg);
    }

    public static void reportShowFailed(AdvertData data, String msg) {
        reportError(data, msg);
    }

    public static void reportAdFail(String advId, AdvertData data) {
        send(EVENT_FAIL, advId, data, "");
    }

    public static void reportAdFailed(String advId, AdvertData data) {
        reportAdFail(advId, data);
    }

    public static void reportLoadFail(String advId, AdvertData data) {
        reportAdFail(advId, data);
    }

    public static void reportLoadFailed(String advId, AdvertData data) {
        reportAdFail(advId, data);
    }

    public static void reportNoAd(String advId, AdvertData data) {
        // Same failure event, tagged with noAd after the ids.
        send(EVENT_FAIL, advId, data, "noAd");
    }

    // ---------------- 一轮请求(含重试)的结果 ----------------

    /**
     * 一个广告位一轮请求的结果: 失败的次数和依次失败的广告 id.
     * 调用方传参的先后不一(sdkId/advId), 两者都原样记下.
     */
    public static void reportLoadResult(String first, String second, int adId, int failCount, List<String> failIds) {
        // first is logged in the sdkId column and second as the advId. For example, adId 7,
        // failCount 2 and ids [a, b] give adId:7,fail:2,ids:[a, b].
        send(second, EVENT_RESULT, first, "adId:" + adId + ",fail:" + failCount
                + ",ids:" + (failIds == null ? "" : failIds.toString()));
    }

    public static void reportFailure(String sdkId, String advId, int adId, int failCount, List<String> failIds) {
        reportLoadResult(sdkId, advId, adId, failCount, failIds);
    }

    public static void reportFailedAds(String sdkId, String advId, int adId, int failCount, List<String> failIds) {
        reportLoadResult(sdkId, advId, adId, failCount, failIds);
    }

    public static void reportRetryFailure(String sdkId, String advId, int adId, int failCount, List<String> failIds) {
        reportLoadResult(sdkId, advId, adId, failCount, failIds);
    }

    /**
     * pageId goes into the advId column, and retryCount is logged as the fail count.
     */
    public static void reportRetry(String sdkId, String pageId, int adId, int retryCount, List<String> ids) {
        reportLoadResult(sdkId, pageId, adId, retryCount, ids);
    }

    /**
     * Unlike the others, this overload takes advId first and moves it into the second position
     * before forwarding.
     */
    public static void reportLoadFail(String advId, String sdkId, int adId, int failCount, List<String> failIds) {
        reportLoadResult(sdkId, advId, adId, failCount, failIds);
    }

    // ---------------- 说明文字 ----------------

    /** "adId:<adId>" 后接各参数, 以逗号分隔 */
    public static String buildErrorInfo(int adId, String... params) {
        // For example, adId 4 with params x and y gives adId:4,x,y, and no params gives adId:4; a
        // null element is appended as the text null.
        StringBuilder sb = new StringBuilder("adId:").append(adId);
        if (params != null) {
            for (String p : params) {
                sb.append(',').append(p);
            }
        }
        return sb.toString();
    }

    /**
     * This and the next two methods are aliases of buildErrorInfo.
     */
    public static String buildExtra(int adId, String... params) {
        return buildErrorInfo(adId, params);
    }

    public static String joinErrorInfo(int adId, String... params) {
        return buildErrorInfo(adId, params);
    }

    public static String buildFailReason(int adId, String... params) {
        return buildErrorInfo(adId, params);
    }
}
