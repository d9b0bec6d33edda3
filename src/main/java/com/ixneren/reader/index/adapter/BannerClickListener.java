/*
 * Click handler for a banner item. It routes the banner's action through ActionRouter with no
 * extra arguments. Only when that action is non-empty does it log a click with the banner id and
 * the action text and title given at construction. It then passes the view to the Sensors click
 * tracker.
 */
package com.ixneren.reader.index.adapter;

import android.text.TextUtils;
import android.view.View;

import app.common.base.core.ActionRouter;
import com.ixneren.reader.index.entity.BoardBannerInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BannerClickListener implements View.OnClickListener {
    final BoardAdapter.BannerHolder holder;
    final BoardBannerInfo info;
    final String actionText;
    final String title;

    BannerClickListener(BoardAdapter.BannerHolder bannerHolder,BoardBannerInfo boardBannerInfo,String str,String str2) {
        this.holder = bannerHolder;
        this.info = boardBannerInfo;
        this.actionText =str;
        this.title = str2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ActionRouter.route(holder.adapter.mContext, info.getAction(), new String[0]);

        if (!TextUtils.isEmpty(info.getAction())) {
            // info.getId() + "" converts the id to a string for the statistics call.
            StatisticsManager.getInstance().logClick(info.getId() + "", actionText, "", title);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
