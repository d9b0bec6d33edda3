// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the SDK's global settings. The stand-in only remembers them.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {

    private static final HiAd INSTANCE = new HiAd();

    private boolean logEnabled;
    private int logLevel;
    private boolean userInfoEnabled;

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void initLog(boolean enabled, int level) {
        logEnabled = enabled;
        logLevel = level;
    }

    public void enableUserInfo(boolean enabled) {
        userInfoEnabled = enabled;
    }
}
