/*
 * Fallback AdClickCallback for InsertAdLoader: show and click do nothing, close empties the
 * loader's ad layout, and an error hides the whole container.
 */
package com.zalratec.utils;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdClickCallback;

/**
 * 调用方未传回调时使用：请求失败或结束时收起插页容器。
 */
class DefaultAdCallback implements AdClickCallback {

    final InsertAdLoader manager;

    DefaultAdCallback(InsertAdLoader manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShow(AdvertData adInfo) {
    }

    @Override
    public void onAdClose() {
        manager.clearAdLayout();
    }

    @Override
    public void error() {
        // GONE makes the container take no space at all; a null container is skipped.
        if (manager.adContainer != null) {
            manager.adContainer.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onClicked() {
    }
}
