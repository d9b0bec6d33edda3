/*
 * Handles the button on a board's title row, choosing by board type and action. Guess-you-like
 * boards open GuessULikeActivity. Other boards either ask the adapter's listener to select the
 * board, when the action is the refresh tag, or route the action. The click is then logged with
 * the button's text and passed to the Sensors tracker.
 */
package com.ixneren.reader.index.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.base.core.ActionRouter;
import com.ixneren.reader.index.entity.BoardInfo;
import com.ixneren.reader.index.entity.BoardType;
import com.ixneren.reader.ui.GuessULikeActivity;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.util.EventLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BoardButtonClickListener implements View.OnClickListener {
    final BoardAdapter.TitleHolder holder;
    final BoardInfo info;

    BoardButtonClickListener(BoardAdapter.TitleHolder titleHolder,BoardInfo boardInfo) {
        this.holder = titleHolder;
        this.info = boardInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (this.info.getType() == BoardType.GUESS_U_LIKE) {
            //猜你喜欢
            Intent intent = GuessULikeActivity.createIntent(holder.adapter.mContext, 17, this.info.getIndex(), this.info.getName());
            // createIntent may return null; then no activity starts, but the click is still
            // logged.
            if (intent != null) {
                // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even when
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.adapter.mContext.startActivity(intent);
            }
            StatisticsManager.getInstance().logClick("", "2529", "1-2", "");
        } else {
            // Big hot list boards log an extra action, then take the same routing as other
            // non-guess types.
            if (this.info.getType() == BoardType.BIG_HOT_LIST) {
                StatisticsManager.getInstance().logAction("2540", "2-2");

            }
            if ("client://refresh_text_tag".equalsIgnoreCase(this.info.getAction())) {
                holder.adapter.mListener.onBoardSelected(this.info);
            } else {
                ActionRouter.route(holder.adapter.mContext, this.info.getAction(), holder.adapter.from);
            }
        }

        // The cast requires the clicked view to be a TextView.
        EventLogger.getInstance().track("boutiquePlateButtonClick", ((TextView) v).getText().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
