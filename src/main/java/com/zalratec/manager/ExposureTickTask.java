/*
 * Runnable whose run calls tickExposure on the AdExposureManager it was created with.
 */
package com.zalratec.manager;

class ExposureTickTask implements Runnable {
    final AdExposureManager manager;

    ExposureTickTask(AdExposureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tickExposure();
    }
}
