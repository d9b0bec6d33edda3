/*
 * Receives the SDK's wake-up result, keeps the base handling through super and logs the wake type.
 */
package com.ixneren.push.jg;

import cn.jpush.android.service.WakedResultReceiver;

import com.common.util.LogUtil;

public class MyWakeUpReceiver extends WakedResultReceiver {
    private static final String TAG = "MyWakeUpReceiver";

    @Override
    public void onWake(int type) {
        super.onWake(type);
        LogUtil.log(TAG, new Object[]{"jiguang onWake" + type});
    }
}
