/*
 * Animates the WebView loading bar, reposting itself on the controller's handler every 300 ms and
 * stopping when the bar reaches 100.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

class WebViewProgressUpdater implements Runnable {
    final WebViewController controller;

    WebViewProgressUpdater(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.progressBar.getVisibility() != View.VISIBLE) {
            controller.progressBar.setVisibility(View.VISIBLE);
        }
        int progress = controller.progressBar.getProgress();
        // At 100 the bar hides and resets to 20 for the next load.
        if (progress == 100) {
            controller.progressBar.setVisibility(View.GONE);
            controller.progressBar.setProgress(20);
            controller.handler.removeCallbacks(controller.progressRunnable);
            return;
        }
        // Example: at 70 the bar moves to 80 and reschedules; at 80 with loadProgress 85 the step
        // to 90 is refused and no new run is posted; with loadProgress 95 it moves to 90.
        progress += 10;
        // Advance on its own up to 80, beyond that only as far as the reported load progress
        if (progress <= 80 || progress <= controller.loadProgress) {
            controller.progressBar.setProgress(progress);
            controller.handler.postDelayed(controller.progressRunnable, 300);
        }
    }
}
