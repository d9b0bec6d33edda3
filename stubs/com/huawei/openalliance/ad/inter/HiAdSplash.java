// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// splash settings: how long the slogan shows when no ad does.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAdSplash {

    private static final HiAdSplash INSTANCE = new HiAdSplash();

    private int sloganDefTime;

    public static HiAdSplash getInstance(Context context) {
        return INSTANCE;
    }

    public void setSloganDefTime(int millis) {
        sloganDefTime = millis;
    }
}
