/*
 * Startup hook whose onAppCreate does nothing when the application is created.
 */
package com.ixneren.reader.util;

import android.app.Application;

import com.ixneren.reader.ui.util.AppInitTask;

public class AppInitializer implements AppInitTask {

    @Override
    public void onAppCreate(Application application) {
    }
}
