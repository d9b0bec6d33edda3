/*
 * Activity with no layout of its own: DeepLinkDelegate, built from the app's module loader,
 * dispatches the incoming link from this activity's intent, and the activity finishes straight
 * after.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

/**
 * cread://com.mianfeia.book 的 @DeepLink 链接: 把链接的参数放进 extras, 打开对应页面
 */
@DeepLinkHandler(AppDeepLinkModule.class)
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DeepLinkDelegate(new AppDeepLinkModuleLoader()).dispatchFrom(this);
        finish();
    }
}
