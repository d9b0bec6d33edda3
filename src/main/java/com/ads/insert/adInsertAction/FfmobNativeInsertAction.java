/*
 * Requests one ffmob native ad for the read-insert slot and hands the raw NatiAd to the
 * InsertActionListener instead of rendering it. action resolves the app and position ids from
 * AdConfig, falling back to string resources. loadNativeAd puts the allowed template ids into the
 * activity intent, reports the request, and replaces the c_2 loader with a new one given an e
 * callback. Errors and null ads are reported through reportAdEvent before the listener hears
 * onAdFailed. onDestory calls the loader's a() and drops it.
 */
package com.ads.insert.adInsertAction;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.insert.actionImp.BaseAdInsertAction;
import com.ads.insert.actionImp.InsertActionListener;
import com.fftime.ffmob.model.NatiAd;
import com.fftime.ffmob.nativead.c_2;
import com.fftime.ffmob.nativead.e;
import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.mianfeia.book.R;

import java.util.HashMap;

/**
 * 聚效（ffmob）原生广告：按模板 id 请求一条广告，把广告对象交给调用方自行展示。
 */
public class FfmobNativeInsertAction extends BaseAdInsertAction {
    private c_2 nativeAdLoader;

    public FfmobNativeInsertAction(Activity activity, String advId, RelativeLayout mainLayout,
                                   RelativeLayout imageLayout, ImageView closeView) {
        super(activity, advId, mainLayout, imageLayout, closeView);
    }

    @Override
    public void action(AdvertData advertData, AdClickCallback clickCallback, InsertActionListener actionListener) {
        // advertData must not be null because its ids are read before any check. A null or empty
        // id from AdConfig falls back to the resource value.
        String appId = AdConfig.getAppId(advertData.getSdkId());
        if (TextUtils.isEmpty(appId)) {
            appId = mActivity.getString(R.string.adx_appid);
        }
        String posId = AdConfig.getPosId(advertData.getSdkId(), advertData.getAdvId());
        if (TextUtils.isEmpty(posId)) {
            posId = mActivity.getString(R.string.adx_read_insert_id);
        }
        // The insert slot always allows templates 15, 16, 17, 18 and 20.
        loadNativeAd(appId, posId, advertData, clickCallback, actionListener, "15,16,17,18,20");
    }

    /**
     * @param tmids 允许的模板 id，逗号分隔，如 "23,9"
     */
    public void loadNativeAd(String appId, String posId, final AdvertData advertData, AdClickCallback clickCallback,
                             final InsertActionListener listener, String tmids) {
        // A missing or finishing page makes the call a no-op: no request is reported and the
        // listener is never called.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        HashMap<String, String> extra = new HashMap<>();
        // The map is keyed by position id plus "_tmids", so posId "123" with tmids "23,9" stores
        // {"123_tmids": "23,9"}. Each call replaces the whole extra.
        extra.put(posId + "_tmids", tmids);
        mActivity.getIntent().putExtra("sdk_req_ext", extra);
        AdReporter.reportRequest(advertData.getAdvId(), advertData.getSdkId(), posId, "默认");
        // Any previous loader has a() called on it before it is replaced, so each action holds at
        // most one loader.
        if (nativeAdLoader != null) {
            nativeAdLoader.a();
        }
        nativeAdLoader = new c_2(mActivity, appId, posId);
        nativeAdLoader.a(new e() {
            @Override
            public void a(int code, String message) {
                // An SDK error is reported twice. The first report is a show failure such as
                // "errortype:1,sdkre:5" for code 5, and the second is a request error carrying the
                // message.
                reportAdEvent(null, null, false, advertData, 0, "errortype:1", "sdkre:" + code);
                AdReporter.reportError(advertData.getAdvId(), advertData.getSdkId(), 1, message);
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void a(NatiAd ad) {
                // A result that arrives after the page closes is dropped, and the listener is not
                // told.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // A null ad counts as a failure with errortype:2 and sdkre:0.
                if (ad == null) {
                    reportAdEvent(null, null, true, advertData, 0, "errortype:2", "sdkre:0");
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (nativeAdLoader != null) {
            nativeAdLoader.a();
            nativeAdLoader = null;
        }
    }
}
