/*
 * Click handler that turns a tap into a close notice on the chapter-end callback, then records the
 * click through the Sensors Data auto-track helper.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseAdClickListener implements View.OnClickListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    CloseAdClickListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Closing is left entirely to the callback; this listener removes no views itself.
        this.callback.onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
