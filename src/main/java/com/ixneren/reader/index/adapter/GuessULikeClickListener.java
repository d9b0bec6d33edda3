/*
 * Click handler for a book in a grid row. It picks its statistics event by the book's board type,
 * then opens the book through ReaderNavigator with the adapter's from value, sends the adapter's
 * sensor action and passes the view to the Sensors tracker.
 */
package com.ixneren.reader.index.adapter;

import android.view.View;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.index.entity.BoardType;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class GuessULikeClickListener implements View.OnClickListener {
    final BoardAdapter.GridBookHolder holder;
    final BoardBookInfo info;

    GuessULikeClickListener(BoardAdapter.GridBookHolder gridBookHolder,  BoardBookInfo boardBookInfo) {
        this.holder = gridBookHolder;
        this.info = boardBookInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Guess-you-like books log their own event. Every other board type uses the same event and
        // burying point message as the other book handlers.
        if (info.getBoardType() == BoardType.GUESS_U_LIKE) {
            StatisticsManager.getInstance().logClick(info.getBookId(), "2531", "1-1", "");
        } else {
            StatisticsManager.getInstance().logClick(info.getBookId(), "2201", "", BoardAdapter.buryingPointMsg);
        }

        ReaderNavigator.openBook(holder.adapter.mContext, info.getBookId(), holder.adapter.from);
        holder.adapter.sendSensAction(info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
