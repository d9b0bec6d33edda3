/*
 * Service connection that keeps FrameActivity.mRemoteService pointed at the chapter download
 * service while bound, and clears it on disconnect so callers see null instead of a dead service.
 */
package com.ixneren.reader.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixneren.readerapi.content.ChapterDownloadManager;

/**
 * 绑定章节下载服务：连上后主页可查询各书的下载进度
 */
class RemoteServiceConnection implements ServiceConnection {

    final FrameActivity activity;

    RemoteServiceConnection(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only an in-process LocalBinder yields the service object; any other binder leaves the
        // field as it was.
        if (service instanceof ChapterDownloadManager.LocalBinder) {
            activity.mRemoteService = ((ChapterDownloadManager.LocalBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.mRemoteService = null;
    }
}
