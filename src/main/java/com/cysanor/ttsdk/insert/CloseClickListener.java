/*
 * Click handler whose only effect is to call onClose on the chapter-end callback and then log the
 * tap with the Sensors Data auto-track helper.
 */
package com.cysanor.ttsdk.insert;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class CloseClickListener implements View.OnClickListener {
    final FeedAdRenderer owner;
    final adsdk.loader.insert.ChapterEndCallback callback;

    CloseClickListener(FeedAdRenderer renderer, adsdk.loader.insert.ChapterEndCallback chapterCallback) {
        this.owner = renderer;
        this.callback = chapterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.callback.onClose();
        // The tracking call comes second, so it is skipped if onClose throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
