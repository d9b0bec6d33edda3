/*
 * Click handler that sends a gbgg report to the chapter-end callback and then gives the tapped
 * view to the Sensors Data auto-track helper.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class GbggClickListener implements View.OnClickListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    GbggClickListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The report string is fixed, whatever view was tapped.
        this.callback.onReport("gbgg");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
