/*
 * Click handler for a three-plus-three board row. It routes the board's action through
 * ActionRouter with an empty argument array, using the adapter's context, then passes the view to
 * the Sensors click tracker. It logs no statistics of its own.
 */
package com.ixneren.reader.index.adapter;

import android.view.View;

import app.common.base.core.ActionRouter;
import com.ixneren.reader.index.entity.BoardInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BoardInfoClickListener implements View.OnClickListener {
    final BoardAdapter.ThreePlusThreeHolder holder;
    final BoardInfo info;

    BoardInfoClickListener(BoardAdapter.ThreePlusThreeHolder threePlusThreeHolder,BoardInfo boardInfo) {
        this.holder = threePlusThreeHolder;
        this.info = boardInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ActionRouter.route(holder.adapter.mContext, info.getAction(), new String[0]);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
