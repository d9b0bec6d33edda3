/*
 * On creation, initializes DownloadServiceHelper with this service, adopts its instance as the
 * implementation, and hands that implementation a weak back-reference.
 */
package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

public class IndependentProcessDownloadService extends DownloadService {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadServiceHelper.init(this);
        this.serviceImpl = DownloadServiceHelper.getInstance();
        this.serviceImpl.setServiceReference(new WeakReference(this));
    }
}
