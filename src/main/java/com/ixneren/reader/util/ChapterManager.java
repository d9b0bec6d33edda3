/*
 * Loads a book's volume list on one background thread and hands the results to the main thread.
 * Each load first delivers any locally cached volumes with isFromNet false, then the freshly
 * loaded list with isFromNet true. Listeners are looked up by book id at delivery time, not at
 * load time. A listener registered or removed while a load is running therefore decides who
 * receives its results.
 */
package com.ixneren.reader.util;

import android.os.Handler;
import android.os.Looper;

import com.ixneren.reader.util.volume.VolumeRepository;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.Volume;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 书籍目录的加载：先交出本地保存的目录（isFromNet 为 false），再从服务器取最新目录交出（true，取不到时结果为 null）。
 * 每本书登记一个监听，回调在主线程。
 */
public class ChapterManager {

    public interface ChapterLoadListener {
        void onChaptersLoaded(List<Volume> result, boolean isFromNet);
    }

    private static final ChapterManager INSTANCE = new ChapterManager();

    /**
     * Holds one listener per book id, so registering again for the same book replaces the earlier
     * one. It is only touched through synchronized methods because callers write it and the main
     * thread reads it.
     */
    private final Map<String, ChapterLoadListener> listeners = new HashMap<>();
    /**
     * A single thread runs loads one after another, so two loadChapters calls never overlap and
     * their deliveries stay in call order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChapterManager() {
    }

    public static ChapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(String bookId, ChapterLoadListener listener) {
        listeners.put(bookId, listener);
    }

    public synchronized void unregisterListener(String bookId) {
        listeners.remove(bookId);
    }

    private synchronized ChapterLoadListener listenerOf(String bookId) {
        return listeners.get(bookId);
    }

    public void loadChapters(ShelfBook book) {
        if (book == null) {
            return;
        }
        final String bookId = book.getBookId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Volume> cached = VolumeRepository.loadCachedVolumes(bookId);
                // A null or empty cache skips the first delivery, so a listener may receive only
                // the network result.
                if (cached != null && !cached.isEmpty()) {
                    deliver(bookId, cached, false);
                }
                // This is delivered even when the result is null, so listeners must handle a null
                // list with isFromNet true.
                deliver(bookId, VolumeRepository.loadVolumes(bookId), true);
            }
        });
    }

    private void deliver(final String bookId, final List<Volume> volumes, final boolean isFromNet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is resolved on the main thread; if it was unregistered in the
                // meantime, the result is silently dropped.
                ChapterLoadListener listener = listenerOf(bookId);
                if (listener != null) {
                    listener.onChaptersLoaded(volumes, isFromNet);
                }
            }
        });
    }
}
