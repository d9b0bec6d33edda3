package com.ixneren.push.jg;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送事件消息
 */
public class PushMessageReceiver extends JPushMessageReceiver {

}
