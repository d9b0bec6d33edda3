/*
 * When the guide overlay reports its dismissal, removes it from the ViewGroup holding it; an
 * overlay with no ViewGroup parent is left alone.
 */
package com.ixneren.reader.ui;

import android.view.ViewGroup;

import com.ixneren.reader.index.view.IndexGuideView;

/**
 * 首页引导层关闭后从主布局中移除
 */
class GuideDismissListener implements IndexGuideView.OnDismissListener {

    final FrameActivity activity;

    GuideDismissListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(IndexGuideView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
