/*
 * Holds at most one pending exposure: each report method funnels into arm, which stores the ad,
 * clears anything still queued and posts a task on the main thread. updateExposure sends the
 * report once the ad's view is shown, or at once when there is no view. It first lets the ad
 * object record its own impression, then calls AdReporter. tickExposure re-checks a hidden view on
 * a timer and gives up after MAX_TICKS, and release clears all state and drops the activity
 * reference.
 */
package com.zalratec.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdReporter;
import com.common.libraries.log.AppLogger;
import com.fftime.ffmob.model.NatiAd;

import java.util.List;

/**
 * Exposure reports of the reader's insert page ad (InsertAdLoader). Each report names the ad just
 * shown; it is sent once the ad's view is on screen (checked by ExposureTickTask every
 * TICK_MILLIS, at most MAX_TICKS times), and at most once per shown ad. release() drops anything
 * pending.
 */
public class AdExposureManager {
    private static final Object TAG = "AdExposureManager";
    private static final long TICK_MILLIS = 500;
    private static final int MAX_TICKS = 10;

    private Activity activity;
    /**
     * Bound to the main looper, so all checks and reports run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // the ad waiting for its exposure report
    private AdvertData advertData;
    /**
     * Falls back to the AdvertData's own id when the caller gives none.
     */
    private String advId;
    /**
     * Extra text sent with the report; never null.
     */
    private String extra;
    private Object adObject;
    /**
     * The view whose visibility gates the report; null means report without waiting.
     */
    private View adView;
    private boolean isNatiAd;
    /**
     * Set by arm and cleared once the report is sent, when waiting gives up, or on release; this
     * is what keeps a shown ad to one report.
     */
    private boolean pending;
    /**
     * Counts the checks in tickExposure that found the view hidden.
     */
    private int ticks;

    public AdExposureManager(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        // Clearing the handler's queue stops any pending check from running after release.
        handler.removeCallbacksAndMessages(null);
        pending = false;
        activity = null;
        advertData = null;
        adObject = null;
        adView = null;
    }

    private void arm(String advId, boolean isNatiAd, AdvertData data, int mode, String adId, Object adObject, View adView) {
        // mode 1 = shown; 0 = failed, nothing to expose
        if (activity == null || data == null || mode == 0) {
            return;
        }
        // A newer ad replaces the one still waiting, so an older ad's queued checks never report
        // it.
        handler.removeCallbacksAndMessages(null);
        this.advId = advId != null ? advId : data.getAdvId();
        this.isNatiAd = isNatiAd;
        this.advertData = data;
        this.extra = adId == null ? "" : adId;
        this.adObject = adObject;
        this.adView = adView;
        this.ticks = 0;
        this.pending = true;
        // The first check runs on a later main-loop turn, after the current layout work has had a
        // chance to run.
        handler.post(new ExposureUpdateTask(this));
    }

    /**
     * Waits for the ad's view to be shown, giving up after MAX_TICKS checks.
     */
    void tickExposure() {
        if (!pending || activity == null) {
            return;
        }
        // If tickExposure keeps finding the view hidden, it reschedules itself nine times 500 ms
        // apart, and the tenth call stops waiting without reporting.
        if (adView == null || adView.isShown()) {
            updateExposure();
        } else if (++ticks < MAX_TICKS) {
            handler.postDelayed(new ExposureTickTask(this), TICK_MILLIS);
        } else {
            AppLogger.debug(TAG, "ad view never shown: " + advId);
            pending = false;
        }
    }

    /**
     * Sends the pending report now if the view is shown (or there is none), else starts ticking.
     */
    void updateExposure() {
        // A finishing activity or cleared data ends the report without sending.
        if (!pending || activity == null || activity.isFinishing() || advertData == null) {
            return;
        }
        // A hidden view defers the report to a tick check instead of sending it.
        if (adView != null && !adView.isShown()) {
            handler.postDelayed(new ExposureTickTask(this), TICK_MILLIS);
            return;
        }
        // Cleared before reporting, so a check that is already queued cannot send the same ad
        // twice.
        pending = false;
        // A NatiAd records the impression through display(); a NativeResponse records it against
        // the shown view, so it needs a non-null adView.
        if (isNatiAd && adObject instanceof NatiAd) {
            ((NatiAd) adObject).display();
        } else if (adObject instanceof NativeResponse && adView != null) {
            ((NativeResponse) adObject).recordImpression(adView);
        }
        AppLogger.debug(TAG, "exposure " + advId + " " + advertData.getSdkId() + " " + extra);
        // Sent with the activity as context and the stored advId, data and extra text.
        AdReporter.report(activity, advId, advertData, extra);
    }

    /**
     * This and the following id-only variants pass no ad object or view, so the report goes out as
     * soon as the first posted check runs.
     */
    public void reportZhongGuanExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportDefaultSdkExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportSougouExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportKdxfExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportVivoExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportIqiyiExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportHuaweiExposure(String advId, boolean isNatiAd, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    /**
     * The ad object and view let the SDK impression step run and make the report wait until the
     * view is shown.
     */
    public void reportTemplateExposure(Object ad, View view, boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, ad, view);
    }

    public void reportNativeExposure(Object ad, View view, boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, ad, view);
    }

    public void reportViewExposure(View parent, Object ad, boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, ad, parent);
    }

    public void reportContainerExposure(Object ad, RelativeLayout container, boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, ad, container);
    }

    /**
     * The extra text joins position and ad id with a comma: pos "p1" and adId "x" give "p1,x", and
     * a null adId appears as the text "null".
     */
    public void reportSdkPosExposure(String pos, AdvertData data, int mode, String adId) {
        arm(data == null ? pos : data.getAdvId(), false, data, mode, pos + "," + adId, null, null);
    }

    public void reportPosExposure(String pos, AdvertData data, int mode, String adId) {
        arm(data == null ? pos : data.getAdvId(), false, data, mode, pos + "," + adId, null, null);
    }

    public void reportGdtZxrExposure(boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        arm(advId, isNatiAd, data, mode, adId, null, null);
    }

    public void reportUrlListExposure(List<String> urls, boolean isNatiAd, String advId, AdvertData data, int mode, String adId) {
        // Only the list's size goes into the extra text: adId "x" with three urls gives
        // "x,urls:3".
        arm(advId, isNatiAd, data, mode, urls == null ? adId : adId + ",urls:" + urls.size(), null, null);
    }

    public void reportMeituExposure(String advId, RelativeLayout container, boolean isNatiAd, AdvertData data, int mode, String adId) {
        // The container gates the report on its visibility, but with no ad object no SDK
        // impression is recorded.
        arm(advId, isNatiAd, data, mode, adId, null, container);
    }

    public void reportTtExposure(String advId, AdvertData data, int mode, String adId) {
        arm(advId, false, data, mode, adId, null, null);
    }

    /**
     * The tag serves as the extra text and as the id when data is null.
     */
    public void reportSelfExposure(String tag, AdvertData data, int mode) {
        arm(data == null ? tag : data.getAdvId(), false, data, mode, tag, null, null);
    }
}
