/*
 * Holds one catalogue entry per row and passes it to the listener set on ChapterTitleAdapter when
 * that row is tapped, then records the click for tracking.
 */
package com.obsalio.bookreader.readView.slideslip.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * A tap on a table-of-contents row of a local book: hands the entry to the adapter's listener.
 */
class ChapterItemClickListener implements View.OnClickListener {

    final ChapterTitleAdapter adapter;
    /**
     * The entry captured when the row was bound; it is handed back as-is, so its type depends on
     * what the adapter was given.
     */
    final Object item;

    ChapterItemClickListener(ChapterTitleAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so setting or replacing it after rows are bound still
        // takes effect; with none set, only the tracking call runs.
        if (adapter.listener != null) {
            adapter.listener.onChapterClick(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
