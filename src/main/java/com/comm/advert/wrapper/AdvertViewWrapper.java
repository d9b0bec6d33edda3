/*
 * Feed ad interface. The loadFeedAd that takes an AdLoadListener is the load an implementation
 * must supply, and both the FeedsAdListener overload and loadBannerAd are built on it, so all
 * three reach the same request. loadFeeds is a separate load that reports to a FeedsLoadListener.
 * bindView and bindFeedAd fill views supplied by the caller with one ad's content, and
 * renderExpressAd reports through the nested AdEventCallBack.
 */
package com.comm.advert.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.advert.AdEventListener;
import com.comm.advert.listener.AdLoadListener;
import com.comm.advert.listener.FeedsAdListener;
import com.comm.advert.listener.FeedsLoadListener;

/**
 * TT 信息流广告. 由 TT 插件(com.ixretra.ttadsdk.TTFeedsAdManager)实现: 它既负责请求
 * (loadFeedAd/loadFeeds), 请求到的广告也以它的形式交给列表, 再绑到列表项的视图上.
 */
public interface AdvertViewWrapper {

    /** 模板广告渲染的结果 */
    interface AdEventCallBack {
        /**
         * Every callback carries a code and a message. Only success and click also pass the view,
         * and only success passes its rendered size.
         */
        void onRenderSuccess(int code, String message, View adView, float width, float height);

        void onRenderFail(int code, String message);

        void onClicked(int code, String message, View adView);

        void onClose(int code, String message);
    }

    void loadFeedAd(Activity activity, String posId, int width, int height, AdLoadListener listener);

    /** 书城榜单的信息流: 结果同 AdLoadListener */
    default void loadFeedAd(Activity activity, String posId, int width, int height, final FeedsAdListener listener) {
        // Wraps the caller's listener in an adapter, so the AdLoadListener overload does the work
        // and each result is renamed on the way through. The listener is not null-checked, so a
        // null one throws only when a result is forwarded.
        loadFeedAd(activity, posId, width, height, new AdLoadListener() {
            @Override
            public void remove() {
                listener.remove();
            }

            @Override
            public void onAdFailed(int code, String message, boolean notifyFail) {
                listener.onAdError(code, message, notifyFail);
            }

            @Override
            public void onAdLoaded(String imageUrl) {
                listener.onAdLoaded(imageUrl);
            }
        });
    }

    /** 书城的横幅位: 以信息流广告填充 */
    default void loadBannerAd(Activity activity, String posId, int width, int height, FeedsAdListener listener) {
        // Passing a FeedsAdListener selects the adapter overload above, so a banner request is an
        // ordinary feed request with the same position id and size.
        loadFeedAd(activity, posId, width, height, listener);
    }

    void loadFeeds(Activity activity, String posId, int width, int height, FeedsLoadListener listener);

    /** 把广告的标题、描述、图片、按钮文字、来源图标绑到视图上; 展示与点击交给 listener */
    void bindView(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                  ImageView logo, AdEventListener listener);

    void bindFeedAd(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                    ImageView logo, AdEventListener listener);

    void renderExpressAd(View anchor, ViewGroup container, AdEventCallBack callBack);
}
