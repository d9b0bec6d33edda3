/*
 * On click, reports the pager's taskStatus as an EventTracker event when it is non-empty, then
 * passes the click to the Sensors Data auto-track helper.
 */
package com.obsalio.bookreader.readView.pager;

import android.text.TextUtils;
import android.view.View;

import app.reader.core.stats.EventTracker;

import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class LinkClickListener implements View.OnClickListener{

    final PageViewHolder callback;
    final ReadPagerManager pager;

    LinkClickListener(PageViewHolder pagerCallback, ReadPagerManager pager){
        this.callback = pagerCallback;
        this.pager = pager;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null or empty taskStatus sends no event, but the auto-track call still runs.
        if (!TextUtils.isEmpty(pager.taskStatus)) {
            EventTracker.getInstance().track(pager.taskStatus);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
