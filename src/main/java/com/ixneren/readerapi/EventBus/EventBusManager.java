/*
 * Name-only subclass with a private constructor; callers use the inherited getDefault.
 */
package com.ixneren.readerapi.EventBus;

/**
 * 事件总线的另一个名字, 与 EventBusHelper 相同(getDefault() 为同一个总线)
 */
public final class EventBusManager extends EventBusHelper {

    private EventBusManager() {
    }
}
