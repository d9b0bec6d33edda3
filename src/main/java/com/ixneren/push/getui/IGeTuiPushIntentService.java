package com.ixneren.push.getui;

import com.igexin.sdk.GTIntentService;

/**
 * 个推消息接收服务 (GeTuiManager.initGeTuiPush 交给 PushManager.registerPushIntentService)
 */
public class IGeTuiPushIntentService extends GTIntentService {
}
