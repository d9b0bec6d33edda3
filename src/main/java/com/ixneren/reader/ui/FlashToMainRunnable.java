/*
 * Delayed task that opens the main page unless the splash is already finishing, so a late run
 * after leaving doesn't start it.
 */
package com.ixneren.reader.ui;

/**
 * 闪屏倒计时结束：进入主页
 */
class FlashToMainRunnable implements Runnable {

    final FlashActivity activity;

    FlashToMainRunnable(FlashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startMainActivity();
    }
}
