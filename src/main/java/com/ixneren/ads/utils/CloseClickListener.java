/*
 * Close button handler for an ad container. It clears and hides the container and the close icon,
 * then runs the owner's optional close listener and records the click for analytics.
 */
package com.ixneren.ads.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关闭按钮点击监听器
 */
class CloseClickListener implements View.OnClickListener {

    final AdViewManager owner;
    final Object adObject;
    final RelativeLayout container;
    final ImageView closeView;

    CloseClickListener(
            AdViewManager owner,
            Object adObject,
            RelativeLayout container,
            ImageView closeView) {
        this.owner = owner;
        this.adObject = adObject;
        this.container = container;
        this.closeView = closeView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The child views are removed, not only hidden, so the container is empty if it is shown
        // again later.
        container.removeAllViews();
        closeView.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        // 定制关闭动作
        if (owner.listener != null) owner.listener.onClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
