/*
 * Click handler that reports gbgg to the chapter-end callback on every tap and afterwards passes
 * the view to Sensors Data click tracking.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class VideoGbggClickListener implements View.OnClickListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    VideoGbggClickListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking follows the report, so it is skipped if onReport throws.
        this.callback.onReport("gbgg");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
