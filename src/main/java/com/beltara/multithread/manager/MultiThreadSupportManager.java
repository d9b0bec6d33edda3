/*
 * Collects cancel actions for running downloads, and release runs each one once and then forgets
 * them all.
 */
package com.beltara.multithread.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 多线程下载的支持：登记进行中的下载任务，主页销毁时一并取消
 */
public class MultiThreadSupportManager {

    private final List<Runnable> cancelActions = new ArrayList<>();

    /**
     * 登记一个下载任务的取消动作
     */
    public synchronized void register(Runnable cancelAction) {
        // Null actions are dropped here, so release never runs a null.
        if (cancelAction != null) {
            cancelActions.add(cancelAction);
        }
    }

    public synchronized void release() {
        for (Runnable action : cancelActions) {
            action.run();
        }
        // Clearing after the loop means a second release runs nothing.
        cancelActions.clear();
    }
}
