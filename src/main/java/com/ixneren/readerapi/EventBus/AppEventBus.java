/*
 * Subclass of EventBusHelper whose getInstance returns the same greenrobot default bus that
 * getDefault returns.
 */
package com.ixneren.readerapi.EventBus;

/**
 * 事件总线的另一个名字, 与 EventBusHelper 相同: getInstance() 即 getDefault()
 */
public final class AppEventBus extends EventBusHelper {

    private AppEventBus() {
    }

    public static de.greenrobot.event.EventBus getInstance() {
        return getDefault();
    }
}
