/*
 * Renders a Baidu native ad response into the slot layout inherited from BaseAdInsertAction; the
 * baiduNative field is left for subclasses to set, and they implement action. renderNativeAd
 * inflates the feed layout into mImageLayout and fills title, description, source label, icon and
 * main image. It then records the impression with the SDK, reports exposure, and wires the click
 * and close listeners. onDestory empties the layout, then destroys the BaiduNative instance and
 * drops it.
 */
package com.ads.insert.actionImp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;

/**
 * 百度原生广告的插页加载方式：子类发起请求，这里渲染左图右文的信息流样式。
 */
public abstract class BaiduNativeInsertAction extends BaseAdInsertAction {
    protected BaiduNative baiduNative;

    public BaiduNativeInsertAction(Activity activity, String advId, RelativeLayout mainLayout,
                                   RelativeLayout imageLayout, ImageView closeView) {
        super(activity, advId, mainLayout, imageLayout, closeView);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (baiduNative != null) {
            baiduNative.destroy();
            baiduNative = null;
        }
    }

    /**
     * 渲染百度信息流广告：标题、描述、图标与大图，点击交给 SDK，关闭进入免广告页。
     */
    public void renderNativeAd(NativeResponse response, AdvertData advertData, AdClickCallback clickCallback) {
        // Rendering is skipped when the page is gone or finishing or there is no image layout, so
        // neither the impression nor the exposure is reported then.
        if (mActivity == null || mActivity.isFinishing() || mImageLayout == null) {
            return;
        }
        // Inflating with attachToRoot false takes layout params from mImageLayout. The view is
        // added only after the previous ad views are removed.
        ViewGroup view = (ViewGroup) LayoutInflater.from(mActivity)
                .inflate(com.mianfeia.book.R.layout.adv_tt_feed_view_new, mImageLayout, false);
        if (mMainLayout != null) {
            mMainLayout.setVisibility(View.VISIBLE);
        }
        mImageLayout.removeAllViews();
        mImageLayout.addView(view);

        TextView title = (TextView) view.findViewById(com.mianfeia.book.R.id.adtitle);
        TextView desc = (TextView) view.findViewById(com.mianfeia.book.R.id.desc);
        TextView source = (TextView) view.findViewById(com.mianfeia.book.R.id.txt_ad_source);
        title.setText(response.getTitle());
        // An empty or null description falls back to the title, so the second line repeats the
        // title instead of showing nothing.
        desc.setText(TextUtils.isEmpty(response.getDesc()) ? response.getTitle() : response.getDesc());
        source.setVisibility(View.VISIBLE);
        source.setText("百度");
        ImageView icon = (ImageView) view.findViewById(com.mianfeia.book.R.id.icon);
        // Without an icon URL the icon view is hidden and no Glide load is started for it.
        if (TextUtils.isEmpty(response.getIconUrl())) {
            icon.setVisibility(View.GONE);
        } else {
            // Loading with the application context ties Glide to the app's lifetime rather than
            // the activity's.
            Glide.with(mActivity.getApplicationContext()).load(response.getIconUrl()).into(icon);
        }
        ImageView image = (ImageView) view.findViewById(com.mianfeia.book.R.id.adimg);
        Glide.with(mActivity.getApplicationContext()).load(response.getImageUrl()).into(image);

        // The SDK impression is recorded on the rendered view before the app's own exposure report
        // with mode 1.
        response.recordImpression(view);
        reportAdEvent(response, view, true, advertData, 1);

        // A click anywhere on the ad goes to BaiduNativeClickListener, while the close view has
        // its own BaiduActivityOpenListener.
        view.setOnClickListener(new BaiduNativeClickListener(this, response, advertData, clickCallback));
        view.findViewById(com.mianfeia.book.R.id.adv_close_view)
                .setOnClickListener(new BaiduActivityOpenListener(this, clickCallback));
    }
}
