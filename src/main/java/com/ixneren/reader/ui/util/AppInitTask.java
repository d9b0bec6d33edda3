/*
 * One startup step. GlobalApp.initSdks calls onAppCreate on each task in array order, once per
 * process start.
 */
package com.ixneren.reader.ui.util;

import android.app.Application;

/**
 * 应用启动时执行的初始化步骤，GlobalApp.onCreate 依次调用
 */
public interface AppInitTask {

    void onAppCreate(Application application);
}
