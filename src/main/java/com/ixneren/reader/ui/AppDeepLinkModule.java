package com.ixneren.reader.ui;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/** App 内的 @DeepLink 链接表, 生成 AppDeepLinkModuleLoader */
@DeepLinkModule
public class AppDeepLinkModule {
}
