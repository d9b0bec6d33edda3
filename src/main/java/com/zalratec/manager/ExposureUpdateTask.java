/*
 * Runnable whose run calls updateExposure on the AdExposureManager it was created with.
 */
package com.zalratec.manager;

class ExposureUpdateTask implements Runnable {
    final AdExposureManager manager;

    ExposureUpdateTask(AdExposureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.updateExposure();
    }
}
