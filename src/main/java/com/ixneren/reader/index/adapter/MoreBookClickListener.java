/*
 * Click handler for a book in a list book row. It takes four steps in order: log the click with
 * the adapter's burying point message, open the book with the adapter's from value, send the
 * sensor action for the book, and track the view click.
 */
package com.ixneren.reader.index.adapter;

import android.view.View;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class MoreBookClickListener implements View.OnClickListener {
    final BoardAdapter.ListBookHolder holder;
    final BoardBookInfo info;

    MoreBookClickListener(BoardAdapter.ListBookHolder listBookHolder,BoardBookInfo boardBookInfo) {
        this.holder = listBookHolder;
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
