/*
 * Click handler for a book in the second one-plus-four row layout. It logs a click with the book
 * id and the adapter's burying point message, opens the book through ReaderNavigator with the
 * adapter's from value, sends the adapter's sensor action and passes the view to the Sensors
 * tracker.
 */
package com.ixneren.reader.index.adapter;

import android.view.View;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ListBookClickListener implements View.OnClickListener {
    final BoardAdapter.OnePlusFourSecondHolder holder;
    final BoardBookInfo info;

    ListBookClickListener(BoardAdapter.OnePlusFourSecondHolder onePlusFourSecondHolder,BoardBookInfo boardBookInfo) {
        this.holder = onePlusFourSecondHolder;
        this.info = boardBookInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatisticsManager.getInstance().logClick(info.getBookId(), "2201", "", BoardAdapter.buryingPointMsg);
        ReaderNavigator.openBook(holder.adapter.mContext, this.info.getBookId(), holder.adapter.from);
        holder.adapter.sendSensAction(this.info);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
