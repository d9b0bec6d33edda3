/*
 * Initializes the share SDK and registers WeChat and QQ Zone credentials read from the manifest
 * meta-data of the given ApplicationInfo.
 */
package com.ixneren.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareConfigHelper {

    public static void initShareSdk(Context context, ApplicationInfo applicationInfo) {
        UMShareAPI.get(context);

        // String.valueOf turns an absent key into the text "null"; metaData itself must be
        // non-null.
        PlatformConfig.setWeixin(String.valueOf(applicationInfo.metaData.get("WX_APP_ID")),
                String.valueOf(applicationInfo.metaData.get("WX_APP_SECRET")));
        PlatformConfig.setQQZone(String.valueOf(applicationInfo.metaData.get("QQ_APP_ID")),
                String.valueOf(applicationInfo.metaData.get("QQ_APP_KEY")));
    }
}
