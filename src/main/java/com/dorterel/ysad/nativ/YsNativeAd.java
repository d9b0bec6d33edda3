package com.dorterel.ysad.nativ;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorterel.ysad.R;
import com.dorterel.ysad.request.AdRequester;
import com.dorterel.ysad.request.AdErrorReporter;
import com.dorterel.ysad.request.AdHandler;
import com.dorterel.ysad.request.RequestCallback;
import com.dorterel.ysad.init.SdkInitializer;
import com.dorterel.ysad.base.TtSdkHelper;
import com.dorterel.ysad.base.YsAdSize;
import com.dorterel.ysad.base.YsSDK;
import com.dorterel.ysad.data.AdInfo;
import com.dorterel.ysad.data.AdResponse;
import com.dorterel.ysad.data.OaidHolder;
import com.dorterel.ysad.listener.ResponseCallback;
import com.dorterel.ysad.listener.YsNativeListener;
import com.dorterel.ysad.sys.FusionManager;
import com.dorterel.ysad.utils.AppInstallChecker;
import com.dorterel.ysad.utils.ResponseCache;
import com.dorterel.ysad.utils.ScreenUtils;
import com.dorterel.ysad.utils.TimeUtils;
import com.dorterel.ysad.utils.TrackUtils;
import com.dorterel.ysad.utils.YsLog;
import com.dorterel.ysad.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class YsNativeAd extends YsSDK {

    private Activity activity;
    private Context appContext;
    private String appId, posId;
    YsNativeListener listener;
    private ArrayList<AdInfo> allAds = new ArrayList<>();
    private int adCount = 0;
    private ArrayList<AdInfo> failedAds = new ArrayList<>();
    private ArrayList<AdInfo> sortedAds = new ArrayList<>();
    private String adTypeParam;
    private NativeDataRef iflyDataRef;
    private AdError iflyError;
    private AdInfo fallbackAd, pendingAd;
    private NativeDataRef nativeDataRef;
    private NativeExpressADView expressAdView;
    TTNativeExpressAd ttAd;
    private View adView;
    private ViewGroup container;
    YsNativeView nativeView;
    private AdHandler adHandler;
    AdResponse response;
    boolean useFusion;
    FusionManager fusionManager;
    private boolean dispatching;
    private long requestStartTime,
            serverResponseTime,
            gdtRequestTime,
            gdtResponseTime,
            iflyRequestTime,
            iflyResponseTime,
            renderTime;
    long ttRequestTime, ttResponseTime;
    private boolean downloadAlert;
    private String oaid;
    private YsAdSize adSize;

    public YsNativeAd(Activity act, String appId, String posId, YsNativeListener listener) {
        this.activity = act;
        this.appContext = act.getApplicationContext();
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        SdkInitializer.init(appContext);
        reset();
    }

    private void reset() {
        adTypeParam = "";
        iflyDataRef = null;
        iflyError = null;
        pendingAd = null;
        response = null;
        allAds.clear();
        adCount = 0;
        useFusion = false;
        destroy();
        sortedAds.clear();
        failedAds.clear();
        dispatching = false;
        nativeView = null;
        downloadAlert = false;
        oaid = "";
        adSize = null;
    }

    private void requestAds() {
        if (!NetworkUtils.isAvailable(appContext)) {
            AdErrorReporter.report(listener, 20202);
            return;
        }
        YsLog.e_dev("", "start ser");
        allAds.clear();
        sortedAds.clear();
        failedAds.clear();
        dispatching = false;
        requestStartTime = System.currentTimeMillis();
        adHandler = new AdHandler(activity, new RequestCallback() {

            @Override
            public void onReady() {
                selectAds();
            }

            @Override
            public void onError(int i) {
                AdErrorReporter.report(listener, i);
            }
        });
        AdRequester.request(appContext, appId, posId, new ResponseCallback() {

            @Override
            public void onSuccess(byte[] data) {
                serverResponseTime = System.currentTimeMillis();
                TimeUtils.logCost("mGetReqServer - mStartReqServer",
                        requestStartTime, serverResponseTime);
                try {
                    String d = new String(data, "utf-8");
                    YsLog.e_dev("", "");
                    response = new AdResponse();
                    response.parse(d);
                    adHandler.sendEmptyMessage(response.code);
                    if (response.code == 13200) {
                        ResponseCache.save(appContext, d);
                    }
                } catch (Throwable e) {
                    YsLog.e_dev("", "" + e.toString());
                    adHandler.sendEmptyMessage(20201);
                }
            }

            @Override
            public void onError(int i) {
                YsLog.e_dev("", "ser error  -> " + i);
                String c = ResponseCache.load(appContext);
                if (TextUtils.isEmpty(c)) {
                    adHandler.sendEmptyMessage(20202);
                } else {
                    response = new AdResponse();
                    response.parse(c);
                    response.requestId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
                    adHandler.sendEmptyMessage(response.code);
                }
            }
        });
    }

    private void selectAds() {
        ArrayList<AdInfo> fusionAds = response.fusionAds;
        if (fusionAds != null && fusionAds.size() > 0) {
            ArrayList<AdInfo> temp = new ArrayList<>();
            for (AdInfo ai : response.fusionAds) {
                if (AppInstallChecker.isInstalled(appContext, ai.packageName)) {
                    temp.add(ai);
                    break;
                }
            }
            if (temp.size() > 0) {
                YsLog.e_dev("", "");
                useFusion = true;
                fusionManager = FusionManager.getInstance(appContext);
                prepareAds(temp);
                return;
            }
        }
        ArrayList<AdInfo> normalAds = response.ads;
        if (normalAds != null && normalAds.size() > 0) {
            YsLog.e_dev("", "");
            useFusion = false;
            prepareAds(response.ads);
            return;
        }
        YsLog.e_dev("", "p is null");
        AdErrorReporter.report(listener, 20204);
    }

    private void removeAdView() {
        if (container != null) {
            container.removeAllViews();
        }
        if (nativeView != null) {
            listener.close(nativeView);
        }
    }

    private void tryShowAd(AdInfo ai) {
        try {
            if (dispatching) {
                return;
            }
            dispatching = true;
            final String type = ai.type;
            YsLog.e_dev("", "" + type);
            switch (type) {
                case "1":
                    TrackUtils.report(TrackUtils.build(
                            "1", ai.posId, response.requestId, response.tracking.win), "win");
                    showExpressAd(ai);
                    break;
                case "2":
                    TrackUtils.report(TrackUtils.build(
                            "2", ai.posId, response.requestId, response.tracking.win), "win");
                    showGdtAd(ai);
                    break;
                case "3":
                    TrackUtils.report(TrackUtils.build(
                            "3", ai.posId, response.requestId, response.tracking.win), "win");
                    showIflyAd(ai);
                    break;
            }
            renderTime = System.currentTimeMillis();
            TimeUtils.logCost("", requestStartTime, renderTime);
        } catch (Throwable e) {
            YsLog.e_dev("", "" + ai.type + "" + e.toString());
        }
    }

    private void showExpressAd(final AdInfo ai) {
        YsLog.e_dev("", "");
        nativeView.addView(ttAd.getExpressAdView());
        if (container != null) {
            container.addView(nativeView);
        }
        listener.onAdLoad(nativeView);
        ttAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            public void onSelected(int i, String s) {
                removeAdView();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void showGdtAd(final AdInfo ai) {
        YsLog.e_dev("", "");
        nativeView.addView(expressAdView);
        if (container != null) {
            container.addView(nativeView);
        }
        listener.onAdLoad(nativeView);
    }

    private void showIflyAd(final AdInfo ai) {
        YsLog.e_dev("", "");
        nativeView.addView(adView);
        if (container != null) {
            container.addView(nativeView);
        }
        listener.onAdLoad(nativeView);
        nativeView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                YsLog.e_dev("", "");
                if (nativeDataRef.onExposure(nativeView)) {
                    YsLog.e_dev("", "");
                    listener.exposure(nativeView);
                    TrackUtils.report(TrackUtils.build(
                            "3", ai.posId, response.requestId, response.tracking.impress), "impress");
                    nativeView.removeOnLayoutChangeListener(this);
                }
            }
        });
        nativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.clicked(nativeView);
                if (nativeDataRef.onClick(v)) {
                    TrackUtils.report(TrackUtils.build(
                            "3", ai.posId, response.requestId, response.tracking.click), "click");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void destroy() {
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
            YsLog.e_dev("", "");
        }
        if (expressAdView != null) {
            expressAdView.destroy();
            expressAdView = null;
            YsLog.e_dev("", "");
        }
        if (nativeDataRef != null) {
            nativeDataRef = null;
            YsLog.e_dev("", "");
        }
        if (nativeView != null) {
            nativeView.removeAllViews();
        }
    }

    public synchronized void loadAd() {

        if (activity == null
                || listener == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(posId)) {
            YsLog.e_dev("", "request param defect");
            AdErrorReporter.report(listener, 20203);
            return;
        }
        requestAds();
    }

    public synchronized void loadAndPresentAd(ViewGroup adContainer) {
        container = adContainer;
        if (container != null) {
            container.removeAllViews();
        }
        if (activity == null
                || listener == null
                || container == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(posId)) {
            YsLog.e_dev("", "request param defect");
            AdErrorReporter.report(listener, 20203);
            return;
        }
        requestAds();
    }

    public void setExternalParam(String key, Object... args) {
        try {
            switch (key) {
                case "EXTERNAL_INFO":
                    //外部服务端是否返回
                    if (args == null || !(args[0] instanceof String)) {
                        return;
                    }
                    adTypeParam = (String) args[0];
                    if (args.length < 2) {
                        return;
                    }
                    switch (adTypeParam) {
                        case "1":
                            TTAdNative adManager = (TTAdNative) args[1];
                            adManager.loadNativeAd(null, null);
                            break;
                        case "2":
                            SplashAD sa = new SplashAD(activity, "", "", null);
                            sa.getExt();
                            break;
                        case "3":
                            if (args[1] instanceof NativeDataRef) {
                                iflyDataRef = (NativeDataRef) args[1];
                            } else if (args[1] instanceof AdError) {
                                iflyError = (AdError) args[1];
                            }
                            reportPendingAd("1");
                            if (args.length > 2 && args[2] instanceof String) {
                                AdInfo ai = new AdInfo();
                                ai.type = "";
                                ai.posId = (String) args[2];
                                fallbackAd = ai;
                            }
                            break;
                    }
                    break;
                case "SHOW_ALERT":
                    if (args[0] instanceof Boolean) {
                        downloadAlert = (boolean) args[0];
                    }
                    break;
                case "DEBUG_MODE":
                    if (args[0] instanceof Boolean) {
                        YsLog.setDebug((boolean) args[0]);
                    }
                    break;
                case "OAID":
                    if (args[0] instanceof String) {
                        oaid = (String) args[0];
                        OaidHolder.setOaid(oaid);
                    }
                    break;
                case "AD_SIZE":
                    if (args[0] instanceof YsAdSize) {
                        adSize = (YsAdSize) args[0];
                    }
                    break;
            }
        } catch (Throwable e) {
            YsLog.e_dev("", "external param error -> " + e.toString());
        }

    }

    public synchronized void showAd(ViewGroup container, YsNativeView view) {
        if (container == null || view == null) {
            YsLog.e_dev("", "container or view is null");
            return;
        }
        container.removeAllViews();
        container.addView(view);
    }

    final void onAdReady(AdInfo ai) {
        sortedAds.add(ai);
        YsLog.e_dev("", "" + ai.type + "" + allAds.indexOf(ai));
        Collections.sort(sortedAds, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (((AdInfo) o1).priority < ((AdInfo) o2).priority) {
                    return -1;
                } else {
                    return (((AdInfo) o1).priority == ((AdInfo) o2).priority) ? 0 : 1;
                }
            }
        });

        if (response.strategy == 1) {
            YsLog.e_dev("", "" + ai.type);
            tryShowAd(ai);
            return;
        }

        boolean dispatch = true;
        final int index = allAds.indexOf(sortedAds.get(0));
        for (int i = 0; i < index; i++) {
            AdInfo ai_i = allAds.get(i);
            if (!failedAds.contains(ai_i)) {
                YsLog.e_dev("", "" + ai_i.type);
                dispatch = false;
                break;
            }
            YsLog.e_dev("", "");
        }
        if (dispatch) {
            tryShowAd(sortedAds.get(0));
        }
    }

    private void loadGdtAd(final AdInfo ai) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
        } catch (Throwable e) {
            recordFailure(ai, "");
            return;
        }
        YsLog.e_dev("", "");
        gdtRequestTime = System.currentTimeMillis();
        if (useFusion) {
            fusionManager.setPackage(4, ai.packageName);
            fusionManager.switchTo(4);
            String mPackage = appContext.getPackageName();
            if (!mPackage.equals(ai.packageName)) {
                recordFailure(ai, "");
                return;
            }
        }
        ADSize size = adSize != null ? new ADSize(adSize.getWidth(), adSize.getHeight()) : new ADSize(-1, -2);
        NativeExpressAD ad = new NativeExpressAD(appContext,
                size, ai.appId, ai.posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                YsLog.e_dev("", "" + list.size());
                gdtResponseTime = System.currentTimeMillis();
                TimeUtils.logCost("", gdtRequestTime, gdtResponseTime);
                if (useFusion) {
                    fusionManager.restore(4);
                }
                if (list.size() == 0) {
                    recordFailure(ai, "");
                    return;
                }
                expressAdView = list.get(0);
                expressAdView.render();
                TrackUtils.report(TrackUtils.build(
                        "2", ai.posId, response.requestId, response.tracking.response), "response");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                YsLog.e_dev("", "");
                if (useFusion) {
                    fusionManager.restore(4);
                }
                onAdReady(ai);
            }

            //报错
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (useFusion) {
                    fusionManager.restore(4);
                }
                recordFailure(ai, "");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                YsLog.e_dev("", "");
                listener.exposure(nativeView);
                TrackUtils.report(TrackUtils.build(
                        "2", ai.posId, response.requestId, response.tracking.impress), "impress");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                YsLog.e_dev("", "");
                listener.clicked(nativeView);
                TrackUtils.report(TrackUtils.build(
                        "2", ai.posId, response.requestId, response.tracking.click), "click");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                YsLog.e_dev("", "");
                removeAdView();
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (useFusion) {
                    fusionManager.restore(4);
                }
                recordFailure(ai, "" + adError.getErrorCode() + "-" + adError.getErrorMsg());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        ad.loadAD(1);
        TrackUtils.report(TrackUtils.build(
                "2", ai.posId, response.requestId, response.tracking.request), "request");
    }

    private void prepareAds(List<AdInfo> list) {
        YsLog.e_dev("", "" + list.size());
        if (response.template > 7 || response.template < 1) {
            YsLog.e_dev("", "t_i out");
            response.template = 1;
        }
        if (response.strategy > 2 || response.strategy < 1) {
            YsLog.e_dev("", "str out");
            response.strategy = 1;
        }
        for (AdInfo ai : list) {
            switch (ai.type) {
                case "1":
                case "2":
                    if (!MultiProcessFlag.isMultiProcess()) {
                        MultiProcessFlag.setMultiProcess(true);
                    }
                    allAds.add(ai);
                    break;
                case "3":
                    allAds.add(ai);
                    break;
            }
        }
        adCount = allAds.size();
        YsLog.e_dev("", "" + adCount);
        if (adCount < 1) {
            AdErrorReporter.report(listener, 20204);
            return;
        }
        nativeView = new YsNativeView(appContext);
        for (AdInfo ai : allAds) {
            String type = ai.type;
            switch (type) {
                case "1":
                    if (!"1".equals(adTypeParam) || useFusion) {
                        loadTtAd(ai);
                    } else {
                        pendingAd = ai;
                    }
                    break;
                case "2":
                    if (!"2".equals(adTypeParam) || useFusion) {
                        loadGdtAd(ai);
                    } else {
                        pendingAd = ai;
                    }
                    break;
                case "3":
                    if ("3".equals(adTypeParam) && !useFusion) {
                        pendingAd = ai;
                        reportPendingAd("2");
                    } else {
                        loadIflyAd(ai);
                    }
                    break;
            }
        }
    }

    private void loadIflyAd(final AdInfo ai) {
        try {
            Class.forName("com.iflytek.voiceads.IFLYNativeAd");
        } catch (Throwable e) {
            recordFailure(ai, "");
            return;
        }
        YsLog.e_dev("", "");
        iflyRequestTime = System.currentTimeMillis();
        if (useFusion) {
            fusionManager.setPackage(2, ai.packageName);
            fusionManager.switchTo(2);
            appContext.getPackageName();
        }
        IFLYNativeAd nativeAd = new IFLYNativeAd(activity, ai.posId, new IFLYNativeListener() {
            @Override
            public void onAdFailed(AdError adError) {
                if (useFusion) {
                    fusionManager.restore(2);
                }
                recordFailure(ai, "" + adError.getErrorCode() + " - " + adError.getErrorDescription());
            }

            @Override
            public void onAdLoaded(NativeDataRef nativeDataRef) {
                YsLog.e_dev("", "");
                iflyResponseTime = System.currentTimeMillis();
                TimeUtils.logCost("", iflyRequestTime, iflyResponseTime);
                if (useFusion) {
                    fusionManager.restore(2);
                }
                renderIflyAd(ai, nativeDataRef, false);
                TrackUtils.report(TrackUtils.build(
                        "3", ai.posId, response.requestId, response.tracking.response), "response");
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        nativeAd.setParameter("http_request_timeout", 2000);
        nativeAd.setParameter("download_alert", downloadAlert);
        nativeAd.setParameter("oaid", oaid);
        nativeAd.loadAd();
        TrackUtils.report(TrackUtils.build(
                "3", ai.posId, response.requestId, response.tracking.request), "request");
    }

    private void reportFallbackAd(String msg) {
        YsLog.e_dev("", "" + msg);
        TrackUtils.report(TrackUtils.build(
                "3", fallbackAd.posId, response.requestId, response.tracking.request), "request");
        TrackUtils.report(TrackUtils.build(
                "3", fallbackAd.posId, response.requestId, response.tracking.response), "response");
        renderIflyAd(fallbackAd, iflyDataRef, true);
    }

    private void loadTtAd(final AdInfo ai) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
        } catch (Throwable e) {
            recordFailure(ai, "no tt sdk");
            return;
        }
        YsLog.e_dev("", "");
        ttRequestTime = System.currentTimeMillis();
        if (useFusion) {
            if (!fusionManager.isReady()) {
                recordFailure(ai, "");
                return;
            }
            fusionManager.setPackage(1, ai.packageName);
            boolean isActive = fusionManager.switchTo(1);
            appContext.getPackageName();
            if (!isActive) {
                recordFailure(ai, "");
                return;
            }
        }
        TtSdkHelper.init(appContext, ai.appId, ai.appName);
        int w = 0;
        int h = 0;
        if (adSize != null) {
            if (adSize.getWidth() == -1) {
                w = ScreenUtils.getScreenWidth(appContext);
            } else {
                w = adSize.getWidth();
            }
            if (adSize.getHeight() != -2) {
                h = adSize.getHeight();
            }
        } else {
            w = ScreenUtils.getScreenWidth(appContext);
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(ai.posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(w, h)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative adNative = TtSdkHelper.getManager().createAdNative(activity);
        adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (useFusion) {
                    fusionManager.restore(1);
                }
                recordFailure(ai, "" + i + "" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                YsLog.e_dev("", "" + list.size());
                ttResponseTime = System.currentTimeMillis();
                TimeUtils.logCost("", ttRequestTime, ttResponseTime);
                if (useFusion) {
                    fusionManager.restore(1);
                }
                if (list.size() == 0) {
                    recordFailure(ai, "");
                    return;
                }
                ttAd = list.get(0);
                ttAd.render();
                ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        YsLog.e_dev("", "");
                        listener.clicked(nativeView);
                        TrackUtils.report(TrackUtils.build(
                                "", ai.posId, response.requestId, response.tracking.click), "");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        YsLog.e_dev("", "");
                        listener.exposure(nativeView);
                        TrackUtils.report(TrackUtils.build(
                                "", ai.posId, response.requestId, response.tracking.impress), "");
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        recordFailure(ai, "");
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        YsLog.e_dev("", "");
                        onAdReady(ai);
                    }
                });
                TrackUtils.report(TrackUtils.build(
                        "", ai.posId, response.requestId, response.tracking.response), "");
            }
        });
        TrackUtils.report(TrackUtils.build(
                "1", ai.posId, response.requestId, response.tracking.request), "request");
    }

    private void reportPendingAd(String msg) {
        if (pendingAd != null) {
            if (iflyDataRef != null) {
                YsLog.e_dev("", "" + msg);
                TrackUtils.report(TrackUtils.build(
                        "3", pendingAd.posId, response.requestId, response.tracking.request), "request");
                TrackUtils.report(TrackUtils.build(
                        "3", pendingAd.posId, response.requestId, response.tracking.response), "response");

                renderIflyAd(pendingAd, iflyDataRef, false);
            } else if (iflyError != null) {
                recordFailure(pendingAd, "" + iflyError.getErrorCode() + " - " + iflyError.getErrorDescription());
            }
        }
    }

    private void renderIflyAd(final AdInfo ai, final NativeDataRef nativeDataRef, boolean isFallback) {
        YsLog.e_dev("", "" + isFallback);
        try {
            Class.forName("com.bumptech.glide.Glide");
        } catch (Throwable e) {
            if (isFallback) {
                AdErrorReporter.report(listener, 20204);
            } else {
                recordFailure(ai, "");
            }
            return;
        }
        View view = null;
        switch (response.template) {
            case 1:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_1_template, null);
                break;
            case 2:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_2_template, null);
                break;
            case 3:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_3_template, null);
                break;
            case 4:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_4_template, null);
                break;
            case 5:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_5_template, null);
                break;
            case 6:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_6_template, null);
                break;
            case 7:
                view = LayoutInflater.from(appContext).inflate(R.layout.ys_ifly_ad_native_7_template, null);
                break;
            default:
                break;
        }
        final View root = view;
        if (root == null) {
            if (isFallback) {
                AdErrorReporter.report(listener, 20204);
            } else {
                recordFailure(ai, "");
            }
            return;
        }
        final String title = nativeDataRef.getTitle();
        final String desc = nativeDataRef.getDesc();
        final String text = nativeDataRef.getCtatext();
        String imgUrl = nativeDataRef.getImgUrl();
        final List<String> imgList = nativeDataRef.getImgList();
        if (response.template == 7) {
            if (imgList.size() < 3) {
                if (isFallback) {
                    AdErrorReporter.report(listener, 20204);
                } else {
                    recordFailure(ai, "");
                }
                return;
            }
            for (int i = 0; i < imgList.size(); i++) {
                switch (i) {
                    case 0:
                        ImageView img_1 = root.findViewById(R.id.native_7_img_1);
                        Glide.with(appContext).load(imgList.get(i)).into(img_1);
                        break;
                    case 1:
                        ImageView img_2 = root.findViewById(R.id.native_7_img_2);
                        Glide.with(appContext).load(imgList.get(i)).into(img_2);
                        break;
                    case 2:
                        ImageView img_3 = root.findViewById(R.id.native_7_img_3);
                        Glide.with(appContext).load(imgList.get(i)).into(img_3);
                        break;
                }
            }
            TextView _title = root.findViewById(R.id.native_7_title);
            _title.setText(title);
            View close = root.findViewById(R.id.native_7_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    removeAdView();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            this.nativeDataRef = nativeDataRef;
            adView = root;
            adView.setLayoutParams(createLayoutParams(ai, response.template));
            if (isFallback) {
                showIflyAd(ai);
            } else {
                onAdReady(ai);
            }
        } else {
            Glide.with(appContext).load(imgUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, Transition<? super Drawable> transition) {
                    YsLog.e_dev("", "");
                    switch (response.template) {
                        case 1:
                            View img_1 = root.findViewById(R.id.native_1_img);
                            img_1.setBackground(drawable);
                            TextView title_1 = root.findViewById(R.id.native_1_title);
                            if (TextUtils.isEmpty(title)) {
                                title_1.setVisibility(View.GONE);
                            } else {
                                title_1.setText(title);
                            }
                            View close_1 = root.findViewById(R.id.native_1_close);
                            close_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                        case 2:
                            View img_2 = root.findViewById(R.id.native_2_img);
                            img_2.setBackground(drawable);
                            TextView title_2 = root.findViewById(R.id.native_2_title);
                            title_2.setText(title);
                            View close_2 = root.findViewById(R.id.native_2_close);
                            close_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                        case 3:
                            View img_3 = root.findViewById(R.id.native_3_img);
                            img_3.setBackground(drawable);
                            TextView title_3 = root.findViewById(R.id.native_3_title);
                            title_3.setText(title);
                            View close_3 = root.findViewById(R.id.native_3_close);
                            close_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                        case 4:
                            View img_4 = root.findViewById(R.id.native_4_img);
                            img_4.setBackground(drawable);
                            TextView title_4 = root.findViewById(R.id.native_4_title);
                            title_4.setText(title);
                            View close_4 = root.findViewById(R.id.native_4_close);
                            close_4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                        case 5:
                            View img_5 = root.findViewById(R.id.native_5_img);
                            img_5.setBackground(drawable);
                            TextView title_5 = root.findViewById(R.id.native_5_title);
                            title_5.setText(title);
                            TextView _desc = root.findViewById(R.id.native_5_desc);
                            if (TextUtils.isEmpty(desc)) {
                                _desc.setVisibility(View.GONE);
                            } else {
                                _desc.setText(desc);
                            }
                            View close_5 = root.findViewById(R.id.native_5_close);
                            close_5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                        case 6:
                            View img_6 = root.findViewById(R.id.native_6_img);
                            img_6.setBackground(drawable);
                            TextView title_6 = root.findViewById(R.id.native_6_title);
                            title_6.setText(title);
                            Button btn = root.findViewById(R.id.native_6_ctatext);
                            if (!TextUtils.isEmpty(text)) {
                                btn.setText(text);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        nativeDataRef.onClick(v);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            } else {
                                btn.setVisibility(View.GONE);
                            }
                            View close_6 = root.findViewById(R.id.native_6_close);
                            close_6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    removeAdView();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            break;
                    }
                    YsNativeAd.this.nativeDataRef = nativeDataRef;
                    adView = root;
                    adView.setLayoutParams(createLayoutParams(ai, response.template));
                    if (isFallback) {
                        showIflyAd(ai);
                    } else {
                        onAdReady(ai);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (isFallback) {
                        AdErrorReporter.report(listener, 20204);
                    } else {
                        recordFailure(ai, "");
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    private ViewGroup.LayoutParams createLayoutParams(AdInfo ai, int template) {
        int w = 0;
        int h = 0;
        if (adSize != null) {
            if (adSize.getWidth() == -1) {
                w = ScreenUtils.getScreenWidth(appContext);
            } else {
                w = adSize.getWidth();
            }
            if (adSize.getHeight() == -2) {
                if (template == 3 || template == 4) {
                    h = ScreenUtils.getScreenWidth(appContext) / 4;
                } else {
                    h = -2;
                }
            } else {
                h = adSize.getHeight();
            }
        } else {
            w = ScreenUtils.getScreenWidth(appContext);
            h = -2;
        }
        YsLog.e_dev("", "" + ai.width + "-" + ai.height + "" + w + "-" + h);
        return new ViewGroup.LayoutParams(w, h);
    }

    private void recordFailure(AdInfo ai, String msg) {
        failedAds.add(ai);
        YsLog.e_dev("", "" + ai.type + "" + msg + "" + allAds.indexOf(ai));
        if (sortedAds.size() > 0 && response.strategy == 2) {
            boolean selected = true;
            int index = allAds.indexOf(sortedAds.get(0));
            for (int i = 0; i < index; i++) {
                AdInfo ai_i = allAds.get(i);
                if (!failedAds.contains(ai_i)) {
                    selected = false;
                    YsLog.e_dev("", "" + ai_i.type);
                    break;
                } else {
                    YsLog.e_dev("", "");
                }
            }
            if (selected) {
                tryShowAd(sortedAds.get(0));
            }
        }
        if (failedAds.size() == adCount) {
            if ("3".equals(adTypeParam) && fallbackAd != null && iflyDataRef != null) {
                reportFallbackAd("1");
            } else {
                YsLog.e_dev("", "");
                AdErrorReporter.report(listener, 20204);
            }
        }
    }

}
