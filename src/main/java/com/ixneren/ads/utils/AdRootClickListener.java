/*
 * Click handler for the whole TT API ad area on a reader page. It reports the click under the page
 * id, marks that page's ad as watched through AdCheckUtils, opens the ad through TTAdHelper, and
 * then notifies the holder's listener.
 */
package com.ixneren.ads.utils;

import android.view.View;

import com.ixneren.ads.ttapi.TTAdHelper;
import com.ixneren.ads.ttapi.TtAdInfo;

/**
 * 阅读页插页 TT API 广告的整块(误点)区域: 上报点击, 记下本页已误点过, 打开广告并通知回调.
 */
class AdRootClickListener implements View.OnClickListener {
    final TtFeedsViewCallback holder;
    final TtAdInfo adInfo;

    AdRootClickListener(TtFeedsViewCallback holder, TtAdInfo adInfo) {
        this.holder = holder;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        AdReporter.reportClick(holder.owner.activity, holder.owner.pageId, holder.advertData);
        AdCheckUtils.markAdWatched(holder.owner.pageId);
        TTAdHelper.handleClick(holder.owner.activity, adInfo);
        if (holder.listener != null) {
            holder.listener.onClicked();
        }
    }
}
