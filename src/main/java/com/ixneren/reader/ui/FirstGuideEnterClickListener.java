/*
 * Leaves the guide for the main page and finishes the guide.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.view.View;

/**
 * 点引导页进入主页
 */
class FirstGuideEnterClickListener implements View.OnClickListener {

    final FirstGuideActivity activity;

    FirstGuideEnterClickListener(FirstGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FrameActivity.class);
        // CLEAR_TOP closes any activities above an existing FrameActivity instead of stacking a
        // second one on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
