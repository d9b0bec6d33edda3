/*
 * Base for one slot's ad-loading strategy. The constructor captures the activity, slot id and the
 * three slot views, and subclasses implement action to request and show an ad, reporting the
 * outcome through reportAdEvent. onDestory empties the image layout, and subclasses extend it to
 * release their SDK objects.
 */
package com.ads.insert.actionImp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;
import com.ixneren.ads.utils.AdReporter;
import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * 一个广告位的一种广告加载方式：请求广告，渲染到广告位布局，上报曝光。
 * mMainLayout 是外层广告位，mImageLayout 放广告视图，mCloseView 是广告位的关闭按钮。
 */
public abstract class BaseAdInsertAction {
    public Activity mActivity;
    public String mAdvId;
    public RelativeLayout mMainLayout;
    public RelativeLayout mImageLayout;
    public ImageView mCloseView;
    /**
     * 广告图片宽度，取屏幕宽度
     */
    public int mImageWidth;

    public BaseAdInsertAction(Activity activity, String advId, RelativeLayout mainLayout,
                              RelativeLayout imageLayout, ImageView closeView) {
        mActivity = activity;
        mAdvId = advId;
        mMainLayout = mainLayout;
        mImageLayout = imageLayout;
        mCloseView = closeView;
        // The width is read once at construction, so a later rotation or size change does not
        // update mImageWidth.
        mImageWidth = ScreenUtils.getScreenSize().first;
    }

    /**
     * 请求并展示该广告
     */
    public abstract void action(AdvertData advertData, AdClickCallback clickCallback,
                                InsertActionListener actionListener);

    public void onDestory() {
        if (mImageLayout != null) {
            mImageLayout.removeAllViews();
        }
    }

    /**
     * 上报广告的展示结果：mode 1 展示成功，0 失败（extras 为失败原因，如 "errortype:1"、"sdkre:0"）。
     * 页面已关闭时不上报。
     */
    public void reportAdEvent(Object adObject, ViewGroup adView, boolean isNatiAd, AdvertData advertData,
                              int mode, String... extras) {
        // Without ad data there is nothing to attribute the report to, so both outcomes are
        // dropped. Any mode other than 1 counts as a failure.
        if (advertData == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mode == 1) {
            AdReporter.reportExposure(mActivity, mAdvId, advertData);
        } else {
            // Extras are joined with commas, so "errortype:1" and "sdkre:3" become
            // "errortype:1,sdkre:3". No extras give an empty reason.
            StringBuilder reason = new StringBuilder();
            for (String extra : extras) {
                if (reason.length() > 0) {
                    reason.append(',');
                }
                reason.append(extra);
            }
            AdReporter.reportShowFailed(advertData, reason.toString());
        }
    }
}
