package com.comm.advert.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.advert.AdEventListener;
import com.comm.advert.listener.AdLoadListener;
import com.comm.advert.listener.FeedsLoadListener;

/**
 * TT 信息流广告. 由 TT 插件(com.ixretra.ttadsdk.TTFeedsAdManager)实现: 它既负责请求
 * (loadFeedAd/loadFeeds), 请求到的广告也以它的形式交给列表, 再绑到列表项的视图上.
 */
public interface AdvertViewWrapper {

    /** 模板广告渲染的结果 */
    interface AdEventCallBack {
        void onRenderSuccess(int code, String message, View adView, float width, float height);

        void onRenderFail(int code, String message);

        void onClicked(int code, String message, View adView);

        void onClose(int code, String message);
    }

    void loadFeedAd(Activity activity, String posId, int width, int height, AdLoadListener listener);

    void loadFeeds(Activity activity, String posId, int width, int height, FeedsLoadListener listener);

    /** 把广告的标题、描述、图片、按钮文字、来源图标绑到视图上; 展示与点击交给 listener */
    void bindView(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                  ImageView logo, AdEventListener listener);

    void bindFeedAd(ViewGroup container, TextView title, TextView desc, ImageView image, TextView action,
                    ImageView logo, AdEventListener listener);

    void renderExpressAd(View anchor, ViewGroup container, AdEventCallBack callBack);
}
