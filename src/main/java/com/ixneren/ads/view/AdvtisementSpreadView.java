/*
 * Shows the splash ad. It requests its slot on loadAd and passes each matching event to a
 * PlaqueAdController, which is created on first use and then reused. An event that is not visible
 * ends the splash at once through onAdDismissed. Unlike the other slot views, it does not reload
 * on attach or resume, and release destroys the controller.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.PlaqueAdController;
import com.mianfeia.book.R;

/**
 * 开屏广告(广告位 GG-1): loadAd 请求配置, 收到后交给 PlaqueAdController 展示(SDK 或自营图片,
 * 带跳过倒计时); 没有可展示的广告时直接告诉宿主结束开屏(onAdDismissed).
 */
public class AdvtisementSpreadView extends AdvtisementBaseView {

    static final String SPREAD_ADV_ID = "GG-1";

    private View rootView;
    private PlaqueAdController controller;
    private PlaqueAdController.AdListener2 clickListener;

    public AdvtisementSpreadView(Context context) {
        super(context);
    }

    public AdvtisementSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvtisementSpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        if (TextUtils.isEmpty(mAdvId)) {
            mAdvId = SPREAD_ADV_ID;
        }
        rootView = LayoutInflater.from(mContext).inflate(R.layout.advertise_spread_view, this, true);
    }

    public void setClickListener(PlaqueAdController.AdListener2 listener) {
        this.clickListener = listener;
    }

    @Override
    public void loadAd() {
        // Registers before requesting because loadAd may be called before the view is attached,
        // when the reply would otherwise find no subscriber.
        register();
        super.loadAd();
    }

    @Override
    public void onEventMainThread(AdvertData event) {
        // Pause state is not checked, so a paused splash still shows.
        if (event == null || !TextUtils.equals(mAdvId, event.getAdvId()) || mContext == null) {
            return;
        }
        if (!event.isVisiable()) {
            // 没有开屏广告: 直接进入主页
            if (clickListener != null) {
                clickListener.onAdDismissed();
            }
            return;
        }
        if (controller == null) {
            // The context must be an Activity or this cast throws. clickListener is captured here,
            // so a later setClickListener does not reach an existing controller.
            controller = new PlaqueAdController((Activity) mContext, clickListener, rootView, mAdvId);
        }
        controller.show(event);
    }

    @Override
    protected void release() {
        if (controller != null) {
            controller.destroy();
            // Nulling the controller lets a later event build a new one.
            controller = null;
        }
    }

    @Override
    protected void hideAdViews() {
        View layout = findViewById(R.id.adv_plaque_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetAndLoad() {
        // 开屏只在宿主调用 loadAd 时请求
    }
}
