/*
 * Singleton whose exitApp has GlobalApp finish and clear every tracked page, then finishes the
 * main Activity itself if it is still running.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;

/**
 * 退出应用：关闭主界面和所有登记的页面
 */
public class AppExitHelper {

    private static final AppExitHelper INSTANCE = new AppExitHelper();

    private AppExitHelper() {
    }

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        GlobalApp app = GlobalApp.getInstance();
        Activity main = app.getMainActivity();
        // The main Activity is read first because onMainDestroyed nulls that reference; reading it
        // afterwards would always give null.
        app.onMainDestroyed();
        if (main != null && !main.isFinishing()) {
            main.finish();
        }
    }
}
