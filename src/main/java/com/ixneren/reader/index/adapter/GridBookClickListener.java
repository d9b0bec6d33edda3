/*
 * Click handler for a book in a scrolling book row. It logs a click with the book id and the
 * adapter's shared burying point message, opens the book with the adapter's from value, sends the
 * adapter's sensor action and passes the view to the Sensors tracker.
 */
package com.ixneren.reader.index.adapter;

import android.view.View;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class GridBookClickListener implements View.OnClickListener {
    final BoardAdapter.ScrollBooksHolder holder;
    final BoardBookInfo info;

    GridBookClickListener(BoardAdapter.ScrollBooksHolder scrollBooksHolder, BoardBookInfo boardBookInfo) {
        this.holder = scrollBooksHolder;
        this.info = boardBookInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatisticsManager.getInstance().logClick(info.getBookId(), "2201", "", BoardAdapter.buryingPointMsg);
        ReaderNavigator.openBook(holder.adapter.mContext, info.getBookId(), holder.adapter.from);
        holder.adapter.sendSensAction(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
