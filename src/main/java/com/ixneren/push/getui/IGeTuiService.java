package com.ixneren.push.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务 (GeTuiManager.initGeTuiPush 交给 PushManager.initialize)
 */
public class IGeTuiService extends PushService {
}
