/*
 * getDefault delegates to greenrobot's process-wide default EventBus, so every subclass and every
 * caller shares one instance.
 */
package com.ixneren.readerapi.EventBus;

/**
 * 应用内的事件总线(de.greenrobot EventBus 2.4 的默认实例). 订阅者以 onEvent/onEventMainThread 等方法接收事件.
 * EventBus, EventBusManager, AppEventBus 是它的另外几个名字
 */
public class EventBusHelper {

    protected EventBusHelper() {
    }

    public static de.greenrobot.event.EventBus getDefault() {
        return de.greenrobot.event.EventBus.getDefault();
    }
}
