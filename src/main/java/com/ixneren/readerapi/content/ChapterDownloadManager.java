/*
 * A started and bindable Service that downloads whole books one at a time on a single worker
 * thread. The calling thread and the worker share the states map: download inserts an entry before
 * queueing, downloadBook sets its maximum and progress, and the worker removes it when done, just
 * before sending the completion or failure message. A progress message goes out after each batch.
 */
package com.ixneren.readerapi.content;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.network.ReaderApiClient;
import com.ixneren.readerapi.utils.ChapterParser;
import com.ixneren.readerapi.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 整本书下载的服务: 取目录, 把未缓存的章节分批(每批 BATCH_SIZE 章)用 ReaderApiClient.fetchChapterContents 下载进章节缓存.
 * 进度以 MessageCenter 的消息告知: 516 进度, 517 完成(obj 为书号), 521 失败(obj 为 String[]{书号}); getDownloadState 给出当前进度.
 * 启动: startService(new Intent(ctx, ChapterDownloadManager.class).putExtra(EXTRA_BOOK_ID, bookId)) 或 start(ctx, bookId)
 */
public class ChapterDownloadManager extends Service {

    public static final String EXTRA_BOOK_ID = "bookId";
    static final int BATCH_SIZE = 20;
    private static final String TAG = ChapterDownloadManager.class.getSimpleName();

    /**
     * ConcurrentHashMap, because entries are added on the caller's thread and read, updated and
     * removed on the worker thread; its keys are also the set of books that are queued or running.
     */
    private final Map<String, DownloadState> states = new ConcurrentHashMap<>();
    /**
     * A single thread, so queued books download strictly in order and never in parallel.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ChapterDownloadManager getService() {
            return ChapterDownloadManager.this;
        }
    }

    public static void start(Context context, String bookId) {
        context.startService(new Intent(context, ChapterDownloadManager.class).putExtra(EXTRA_BOOK_ID, bookId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or with an intent that has no book id, starts nothing.
        String bookId = intent == null ? null : intent.getStringExtra(EXTRA_BOOK_ID);
        if (!TextUtils.isEmpty(bookId)) {
            download(bookId);
        }
        // If the process is killed, the service is not recreated, so unfinished downloads are not
        // resumed.
        return START_NOT_STICKY;
    }

    /**
     * 当前下载进度; 没有在下载或已下完时为 null
     */
    public DownloadState getDownloadState(String bookId) throws RemoteException {
        return bookId == null ? null : states.get(bookId);
    }

    /**
     * 排队下载一本书; 已在下载中的书不重复排队
     */
    public void download(final String bookId) {
        // A book that is already queued or running is ignored, so repeated requests send no extra
        // messages.
        if (states.containsKey(bookId)) {
            return;
        }
        // The entry is added before queueing, so getDownloadState already reports progress 0 while
        // the book waits behind others.
        states.put(bookId, new DownloadState(bookId, 0));
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = downloadBook(bookId);
                // Removed before the message is sent, so a receiver that calls getDownloadState
                // afterwards gets null.
                states.remove(bookId);
                if (ok) {
                    send(MessageCenter.MESSAGE_CODE_517, bookId);
                } else {
                    // 失败消息的 obj 为数组, 书号在第一项
                    send(MessageCenter.MESSAGE_CODE_521, new String[]{bookId});
                }
            }
        });
    }

    private boolean downloadBook(String bookId) {
        // The entry is present because download put it in before queueing, and only this task
        // removes it.
        DownloadState state = states.get(bookId);
        try {
            List<Volume> volumes = ReaderApiClient.getVolumes(bookId);
            if (volumes == null) {
                return false;
            }
            List<Chapter> todo = new ArrayList<>();
            for (Volume volume : volumes) {
                if (volume.getChapters() == null) {
                    continue;
                }
                for (Chapter chapter : volume.getChapters()) {
                    // Chapters already in the cache are skipped, so a repeated download fetches
                    // only what is missing; if everything is cached, max is 0, no batch runs and
                    // success is still reported.
                    if (!ChapterParser.isChapterCached(bookId, chapter.getId())) {
                        todo.add(chapter);
                    }
                }
            }
            state.setMax(todo.size());
            for (int from = 0; from < todo.size(); from += BATCH_SIZE) {
                List<Chapter> batch = new ArrayList<>(todo.subList(from, Math.min(from + BATCH_SIZE, todo.size())));
                ReaderApiClient.fetchChapterContents(bookId, batch);
                // Progress is the number of chapters handled so far, capped at the total: for 45
                // missing chapters, the batches end at 20, 40 and 45.
                state.setProcess(Math.min(from + BATCH_SIZE, todo.size()));
                send(MessageCenter.MESSAGE_CODE_516, bookId);
            }
            return true;
        } catch (Exception e) {
            // Any exception, whether in listing or in any batch, stops the remaining batches and
            // reports failure.
            LogUtil.error(TAG, "download " + bookId + " failed: " + e.getMessage());
            return false;
        }
    }

    private static void send(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        MessageCenter.send(msg);
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts the running task and discards the queued ones, so books that were
        // still waiting get neither a completion nor a failure message.
        worker.shutdownNow();
        super.onDestroy();
    }
}
