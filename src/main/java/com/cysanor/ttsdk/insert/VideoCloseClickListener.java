/*
 * Click handler that closes through the chapter-end callback: each tap calls onClose, then logs
 * the click through the Sensors Data auto-track helper.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class VideoCloseClickListener implements View.OnClickListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    VideoCloseClickListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Any view teardown is up to the callback; nothing is removed here.
        this.callback.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
