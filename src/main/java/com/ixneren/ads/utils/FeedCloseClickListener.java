/*
 * Close button handler: ReaderNavigator handles closing the ad for the holder's page, and then the
 * holder's listener receives onClicked, the same event an ad click sends.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;

/**
 * 阅读页插页 TT API 广告的关闭按钮: 交给 ReaderNavigator 处理本页的关闭广告, 再通知回调.
 */
class FeedCloseClickListener implements View.OnClickListener {
    final TtFeedsViewCallback holder;

    FeedCloseClickListener(TtFeedsViewCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ReaderNavigator.handleAdClose(holder.owner.activity, holder.owner.pageId);
        if (holder.listener != null) {
            holder.listener.onClicked();
        }
    }
}
