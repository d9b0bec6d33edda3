/*
 * Fetches a single server-side ad and fires its tracking URLs, all over one shared OkHttp client.
 * load builds the request URL from the main HTTPS host, the type and the URL-encoded ids, then
 * enqueues it. The response is parsed as a JSON envelope of code and data with Gson, and the
 * result goes to deliver, which always posts the callback to the main thread. handleClick fires
 * the click tracking, then turns the ad into an AdvertData so AdClickHandler opens it like an
 * in-house ad. Tracking is fire-and-forget: failures are only logged.
 */
package com.ixneren.ads.ttapi;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.libraries.log.AppLogger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdClickHandler;
import com.ixneren.readerapi.network.UrlManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * TT API 广告: 不经 SDK, 由服务端按广告位 id 下发一条广告(/tt/api/ad), 展示、点击时访问它的监测地址.
 * 没有广告位 id 时不请求, 直接回调没有填充(20001).
 */
public class TTAdHelper {

    private static final String TAG = "TTAdHelper";
    static final String AD_PATH = "/tt/api/ad";
    public static final int ERROR_NO_AD = 20001;
    public static final int ERROR_NETWORK = 20002;

    static final String TYPE_FEED = "feed";
    static final String TYPE_SPLASH = "splash";
    static final String TYPE_BANNER = "banner";

    /**
     * Lazily created by client() and guarded there by the class lock; shared by ad requests and
     * every tracking call.
     */
    private static OkHttpClient client;
    /**
     * Bound to the main looper, so deliver runs callbacks on the UI thread even though OkHttp
     * answers on its own worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** 信息流广告 */
    public static void loadFeedAd(String posId, String appId, TtAdCallback callback) {
        load(TYPE_FEED, posId, appId, callback);
    }

    /**
     * Identical to loadFeedAd: it also requests type feed.
     */
    public static void loadApiAd(String posId, String appId, TtAdCallback callback) {
        load(TYPE_FEED, posId, appId, callback);
    }

    /** 横幅广告; channelType 为横幅的渠道样式(1 默认, 2 阅读页, 3 书架) */
    public static void loadBannerAd(String posId, String appId, int channelType, TtAdCallback callback) {
        // The channel is appended to the type string, so it lands as an extra query parameter; for
        // example, channelType 2 yields type=banner&channel=2.
        load(TYPE_BANNER + "&channel=" + channelType, posId, appId, callback);
    }

    /** 开屏广告 */
    public static void loadSplashAd(String posId, String appId, TtAdCallback callback) {
        load(TYPE_SPLASH, posId, appId, callback);
    }

    static void load(String type, String posId, String appId, final TtAdCallback callback) {
        // A null or empty posId short-circuits with ERROR_NO_AD and makes no network call; the
        // result is still delivered asynchronously through the handler.
        if (TextUtils.isEmpty(posId)) {
            deliver(callback, null, ERROR_NO_AD);
            return;
        }
        // posId and appId are URL-encoded, and a null appId becomes an empty parameter rather than
        // the text null. type is not encoded, which is why the banner channel suffix stays a
        // separate parameter.
        String url = UrlManager.getMainHttpsUrl() + AD_PATH + "?type=" + type
                + "&posId=" + Uri.encode(posId) + "&appId=" + Uri.encode(appId == null ? "" : appId);
        Request request;
        // Request.Builder.url throws on a malformed URL; that is reported as ERROR_NETWORK instead
        // of escaping to the caller.
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            deliver(callback, null, ERROR_NETWORK);
            return;
        }
        // The call is asynchronous and the callbacks below run on an OkHttp thread, which is why
        // every result goes through deliver.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.e(TAG, "request failed: " + e);
                deliver(callback, null, ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TtAdInfo info = null;
                try {
                    // The body is read once as a string. A non-2xx status, a missing body, a
                    // non-zero code or a data field that is not an object all leave info null.
                    String body = response.body() == null ? null : response.body().string();
                    if (response.isSuccessful() && body != null) {
                        // Parse and Gson mapping failures are caught below, so a malformed payload
                        // ends as ERROR_NO_AD rather than ERROR_NETWORK.
                        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                        if (json.has("code") && json.get("code").getAsInt() == 0
                                && json.has("data") && json.get("data").isJsonObject()) {
                            info = new Gson().fromJson(json.get("data"), TtAdInfo.class);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.e(TAG, "bad response: " + e);
                } finally {
                    // Closing in finally releases the connection on every path, including when an
                    // exception is thrown.
                    response.close();
                }
                // The code is 0 only when info was parsed; transport failures are reported
                // separately in onFailure.
                deliver(callback, info, info == null ? ERROR_NO_AD : 0);
            }
        });
    }

    /**
     * A null callback drops the result silently. info and code are final so the posted Runnable
     * can capture them.
     */
    private static void deliver(final TtAdCallback callback, final TtAdInfo info, final int code) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(info, code);
            }
        });
    }

    /** 访问展示监测地址 */
    public static void reportImpression(List<String> urls) {
        track(urls);
    }

    /**
     * Same as reportImpression: both only fire the given URLs.
     */
    public static void reportShow(List<String> urls) {
        track(urls);
    }

    /** 点击: 访问点击监测地址, 再像自营广告一样打开落地页(下载类广告下载 APK) */
    public static void handleClick(Activity activity, TtAdInfo info) {
        // Both null checks come before tracking, so no click is tracked when the activity is
        // missing.
        if (info == null || activity == null) {
            return;
        }
        track(info.getClickUrls());
        AdvertData data = new AdvertData();
        // Builds a throwaway AdvertData for the in-house click path; interactionType 4 maps to the
        // APK download type, and any other value maps to a web page.
        data.setSdkId("TT_API");
        data.setAdName(info.getTitle());
        data.setQuoteUrl(info.getClickUrl());
        data.setAdUrlType(info.getInteractionType() == TtAdInfo.INTERACTION_DOWNLOAD
                ? AdClickHandler.URL_TYPE_APK : AdClickHandler.URL_TYPE_WEB);
        // No listener is passed, so no onRewardSucess callback fires for these clicks.
        AdClickHandler.openAd(activity, data, null);
    }

    /**
     * A null list is a no-op and empty entries are skipped. Each URL becomes a separate GET whose
     * response is closed without being read.
     */
    static void track(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // A malformed URL throws from the builder; catching per URL lets the remaining URLs
            // still fire.
            try {
                client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        AppLogger.e(TAG, "track failed: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        response.close();
                    }
                });
            } catch (Exception e) {
                AppLogger.e(TAG, "bad track url " + url);
            }
        }
    }
}
