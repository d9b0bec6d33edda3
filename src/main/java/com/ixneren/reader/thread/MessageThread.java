/*
 * Runs a dedicated Looper thread that starts itself in the constructor and exposes two handlers:
 * one on that thread's Looper feeding handleWorkerMessage, and an optional one on the main Looper
 * feeding handleMainMessage. Each handler reaches its owner through a SoftReference, so a message
 * that arrives after the owner has been reclaimed is dropped. Every send method checks its handler
 * first and returns false once quitThread has cleared it, so a false return means the message went
 * nowhere.
 */
package com.ixneren.reader.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 消息处理线程。该线程拥有与主线程(MainLooper)关联的Handler和与自身Looper关联的Handler， 使用{@link #postToMain(Runnable)
 * postToMain}
 * 或{@link #sendToMain(android.os.Message) sendToMain}方法向主线程(MainLooper)发送任务， 使用
 * {@link #sendToWorker(android.os.Message) sendToWorker}或
 * {@link #sendToWorkerDelayed(android.os.Message, long)
 * sendToWorkerDelayed}
 * 方法向自身线程发送消息。自身线程使用继承该抽象类并实现{@link #handleWorkerMessage(android.os.Message)}
 * 方法来处理消息。
 */
public abstract class MessageThread extends HandlerThread {

    /**
     * Null when constructed with useMainHandler false, and both handlers are null after
     * quitThread.
     */
    private MainHandler mainHandler;
    private WorkerHandler workerHandler;
    static class MainHandler extends Handler {

        // static内部类，外部类的引用使用软引用
        private SoftReference<MessageThread> owner;

        public MainHandler(MessageThread owner) {
            super(Looper.getMainLooper());
            this.owner = new SoftReference<MessageThread>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the owning thread object has been reclaimed; the message is
            // then dropped without any callback.
            MessageThread _owner = owner == null ? null : owner.get();
            if (_owner != null) {
                _owner.handleMainMessage(msg);
            }
        }
    }

    static class WorkerHandler extends Handler {

        // static内部类，外部类的引用使用软引用
        private SoftReference<MessageThread> owner;

        public WorkerHandler(MessageThread owner) {
            // getLooper() waits until the started thread has created its Looper, which is why
            // startWorker calls start() before building this handler.
            super(owner.getLooper());
            this.owner = new SoftReference<MessageThread>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageThread _owner = owner == null ? null : owner.get();
            if (_owner != null) {
                _owner.handleWorkerMessage(msg);
            }
        }
    }

    public MessageThread() {
        this(true);
    }

    /**
     * @param useMainHandler 是否使用与主线程(MainLooper)关联的Handler
     */
    public MessageThread(boolean useMainHandler) {
        // The name comes from the current time in milliseconds, so two threads built in the same
        // millisecond share a name.
        super("thread:" + System.currentTimeMillis());
        if (useMainHandler) {
            mainHandler = new MainHandler(this);
        }
        // Starting here means the worker Looper and handler exist as soon as construction returns,
        // so sends succeed right away.
        startWorker();
    }

    /**
     * Guards against calling start() twice, which Thread rejects with IllegalThreadStateException;
     * startWorker runs only from the constructor, so a quit thread is never restarted.
     */
    private boolean started;

    /**
     * 检查MessageThread的状态。
     *
     * @return true表示MessageThread已启动，可以处理消息。
     */
    protected boolean isStarted() {
        return started;
    }

    private void startWorker() {
        if (!started) {
            started = true;
            start();
            // getLooper() returns null only if the thread is not alive; workerHandler then stays
            // null and every worker send returns false.
            if (getLooper() != null) {
                workerHandler = new WorkerHandler(this);
            }
        }
    }

    /**
     * 取消所有Pending消息。
     */
    public final void cancelPending() {
        if (workerHandler != null) {
            // A null token removes every pending message and runnable on that handler; anything
            // already being dispatched still finishes.
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 释放MessageThread的资源。MessageThread在退出前，一定要调用该方法。
     */
    public void quitThread() {
        cancelPending();
        // Clearing the handlers before quitting makes later sends return false instead of queueing
        // onto a Looper that is shutting down.
        workerHandler = null;
        mainHandler = null;
        if (started) {
            // quitSafely needs API 18 and still delivers messages that are already due; quit drops
            // everything pending. cancelPending has just emptied the worker queue either way.
            if (Build.VERSION.SDK_INT >= 18)
                quitSafely();
            else
                quit();
            started = false;
        }
    }

    /**
     * 发送macro空消息到主线程Looper。
     *
     * @param macro 消息的what值
     * @return 返回true表示消息已发送。
     */
    public final boolean sendEmptyToMain(int macro) {
        boolean result = false;
        if (mainHandler != null) {
            mainHandler.sendEmptyMessage(macro);
            result = true;
        }
        return result;
    }

    /**
     * 发送消息到主线程Looper。
     *
     * @param message Message对象
     * @return 返回true表示消息已发送。
     */
    public final boolean sendToMain(Message message) {
        boolean result = false;

        // A null message is refused and reported as false.
        if (mainHandler != null && message != null) {
            mainHandler.sendMessage(message);
            result = true;
        }
        return result;
    }

    /**
     * 发送macro空消息到自身线程Looper。
     *
     * @param macro 消息的what值
     * @return 返回true表示消息已发送。
     */
    public final boolean sendEmptyToWorker(int macro) {
        boolean result = false;
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(macro);
            result = true;
        }
        return result;
    }

    /**
     * 发送消息到自身线程Looper。
     *
     * @param message Message对象
     * @return 返回true表示消息已发送。
     */
    public final boolean sendToWorker(Message message) {
        boolean result = false;
        if (workerHandler != null && message != null) {
            workerHandler.sendMessage(message);
            result = true;
        }
        return result;
    }

    /**
     * 延时发送消息到自身线程Looper。
     *
     * @param message Message对象
     * @return 返会true表示消息已发送。
     */
    public final boolean sendToWorkerDelayed(Message message, long delayMillis) {
        boolean result = false;
        if (workerHandler != null && message != null) {
            // A delay of zero or less sends immediately.
            if (delayMillis > 0) {
                workerHandler.sendMessageDelayed(message, delayMillis);
            } else {
                workerHandler.sendMessage(message);
            }
            result = true;
        }
        return result;
    }

    /**
     * 延时发送macro消息到自身线程Looper。
     *
     * @param macro 消息的what值
     * @return 返会true表示消息已发送。
     */
    public final boolean sendEmptyToWorkerDelayed(int macro, long delayMillis) {
        boolean result = false;
        if (workerHandler != null) {
            if (delayMillis > 0) {
                workerHandler.sendEmptyMessageDelayed(macro, delayMillis);
            } else {
                workerHandler.sendEmptyMessage(macro);
            }
            result = true;
        }
        return result;
    }

    /**
     * 发送Runnable到主线程Looper。
     *
     * @param runnable Runnable对象
     */
    public final void postToMain(Runnable runnable) {
        // Returns nothing, so a runnable dropped because there is no main handler goes unnoticed
        // by the caller.
        if (mainHandler != null && runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * 在主线程中处理MessageThread发过来的消息。
     *
     * @param message Message对象
     */
    protected void handleMainMessage(Message message) {
    }

    /**
     * 处理发送到自身线程的消息，该方法在自身线程中执行。
     *
     * @param message 待处理的消息对象
     */
    protected abstract void handleWorkerMessage(Message message);
}
