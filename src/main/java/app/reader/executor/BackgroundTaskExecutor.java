/*
 * Shared pool of two daemon threads named reader-task. getInstance hands out the current instance
 * and builds a new one after shutdown, so callers should fetch it again rather than keep a
 * reference, since a shut-down pool rejects new tasks.
 */
package app.reader.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 阅读页的后台线程池 (样式加载、重新排版); 阅读页关闭时 shutdown, 下次使用时重建.
 */
public class BackgroundTaskExecutor {

    private static BackgroundTaskExecutor sInstance;

    /**
     * Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "reader-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized BackgroundTaskExecutor getInstance() {
        if (sInstance == null || sInstance.executor.isShutdown()) {
            sInstance = new BackgroundTaskExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        // Null tasks are silently dropped.
        if (task != null) {
            executor.execute(task);
        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
