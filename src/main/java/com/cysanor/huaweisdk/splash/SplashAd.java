/*
 * Splash ad view that, once attached, builds a Huawei splash view for the configured ad id, places
 * it full size in the config's container and starts loading. The base-class request and listener
 * are cast to AdConfig and SplashAdCallback. The callback is stored first because both listener
 * classes read it whenever the SDK reports an event.
 */
package com.cysanor.huaweisdk.splash;

import android.view.View;
import android.widget.RelativeLayout;

import lib.adsdk.core.loader.model.AdConfig;
import lib.ad.sdk.loader.model.SplashAdCallback;
import adsdk.view.AdBaseView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.cysanor.huaweisdk.R;

import java.util.ArrayList;
import java.util.List;

public class SplashAd extends AdBaseView {
    SplashAdCallback callback;
    private int deviceType = 4; // 设备类型
    private int orientation = 1; // 屏幕方向

    @Override
    protected void onAttach() {
        super.onAttach();
        // Loading starts on attach, and request must already be an AdConfig at that point.
        showSplash((AdConfig) request);
    }

    private void showSplash(AdConfig splashConfig) {
        callback = (SplashAdCallback) listener;
        HiAd.getInstance(contextRef.get()).enableUserInfo(true);//create a list and fill it with the adSlotId(s)
        // Exactly one ad slot id is requested, the one from the config.
        List<String> adIdList = new ArrayList<>(1);
        adIdList.add(splashConfig.getAdId());
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        builder.setAdIds(adIdList).setDeviceType(deviceType).setOrientation(orientation).setTest(false);
        //设置默认标语显示时间
        HiAdSplash.getInstance(contextRef.get()).setSloganDefTime((int) splashConfig.getSloganDefTime());
        PPSSplashView splashView = new PPSSplashView(contextRef.get());
        splashView.setAdSlotParam(builder.build());
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashView.setSloganResId(splashConfig.getSloganResId());
        splashView.setMediaNameResId(R.string.app_name);
        splashConfig.getAdLayout().setVisibility(View.VISIBLE);
        // Clearing the container first leaves only the new splash view in it, even if showSplash
        // runs again.
        splashConfig.getContainer().removeAllViews();
        splashConfig.getContainer().addView(splashView, adParams);

        //设置开屏广告监听器
        splashView.setAdListener(new SplashAdListener(this));
        //设置开屏广告点击监听器
        splashView.setAdActionListener(new SplashActionListener(this));
        // 加载广告。
        splashView.loadAd();
    }

    @Override
    public void destroyAd() {

    }

}
