/*
 * Opens the main page through FrameActivity.instance with the value 5 and finishes the guide, so
 * back doesn't return to it.
 */
package com.ixneren.reader.ui;

import android.view.View;

/**
 * 引导页"去书架"：进入主页并切到书架
 */
class FirstGuideStartClickListener implements View.OnClickListener {

    final FirstGuideActivity activity;

    FirstGuideStartClickListener(FirstGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 标记5：主页onResume切到书架
        activity.startActivity(FrameActivity.instance(activity, 5));
        activity.finish();
    }
}
