/*
 * Click handler for a special board item. It routes the item's action through ActionRouter with no
 * extra arguments and logs a click with the item id and name only when that action is non-empty.
 * It then passes the view to the Sensors click tracker.
 */
package com.ixneren.reader.index.adapter;

import android.text.TextUtils;
import android.view.View;

import app.common.base.core.ActionRouter;
import com.ixneren.reader.index.entity.BoardSpecialInfo;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class SpecialClickListener implements View.OnClickListener {
    final BoardAdapter.SpecialHolder holder;
    final BoardSpecialInfo info;

    SpecialClickListener(BoardAdapter.SpecialHolder specialHolder, BoardSpecialInfo boardSpecialInfo) {
        this.holder = specialHolder;
        this.info = boardSpecialInfo;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ActionRouter.route(holder.adapter.mContext, info.getAction(), new String[0]);

        if (!TextUtils.isEmpty(info.getAction())) {
            StatisticsManager.getInstance().logClick("" + info.getId(), "2032", "", info.getName());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
