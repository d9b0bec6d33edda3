/*
 * Keeps a process-wide list of MyCenterDataListener instances and hands an unread-message count to
 * each one's updateMsgCount on the main thread. The static list holds strong references, so a
 * listener stays reachable until unregister is called.
 */
package com.ixneren.reader.ui.listener;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 未读消息数的监听登记：推送收到站内信后通知主页和我的页面刷新角标
 */
public class ListenerRegistry {

    /**
     * Copy-on-write lets the notify loop iterate while other code registers or unregisters,
     * without a ConcurrentModificationException.
     */
    private static final List<MyCenterDataListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(MyCenterDataListener listener) {
        // Duplicates are ignored, so each listener receives a given count once.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(MyCenterDataListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyMessageCount(final int count) {
        // A call from another thread re-posts itself to the main looper and returns; the posted
        // call then takes the loop branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyMessageCount(count);
                }
            });
            return;
        }
        for (MyCenterDataListener listener : LISTENERS) {
            listener.updateMsgCount(count);
        }
    }

    public static void notifyUnreadCount(int count) {
        notifyMessageCount(count);
    }
}
