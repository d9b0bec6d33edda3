/*
 * Refreshes chapter-update data for shelf books on the MessageThread worker. checkUpdate posts one
 * message, and the worker filters the shelf into a pending queue. updateNextBatch and
 * requestUpdates then alternate: each fetches a batch of at most ten books synchronously and
 * merges the results through ShelfManager, until the queue empties or the network drops.
 * finishUpdate then stops the thread and drops the singleton, so the next startWorker builds a
 * fresh worker.
 */
package com.ixneren.reader.ui.util;

import android.os.Message;

import com.ixneren.reader.thread.MessageThread;
import com.ixneren.readerapi.entity.BookUpdateBean;
import com.ixneren.readerapi.entity.BookUpdateInfo;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BookUpdateChecker extends MessageThread {

    private static BookUpdateChecker instance = null;

    /**
     * Lazily creates the shared checker. After finishUpdate nulls instance, the next call creates
     * a new one with its own worker.
     */
    public static synchronized BookUpdateChecker startWorker() {
        if (instance == null)
            instance = new BookUpdateChecker();
        return instance;
    }

    private static final int MSG_CHECK_UPDATE = 100;

    private List<ShelfBook> pendingBooks = null;
    /**
     * Keeps a second check from being queued while one runs. It is cleared by finishUpdate, or
     * when the worker finds no network.
     */
    private boolean isUpdating = false;

    private BookUpdateChecker() {
        super(false);
        pendingBooks = new ArrayList<ShelfBook>();
    }

    public void checkUpdate() {
        // Only the first call posts a message until the flag is reset, so repeated calls during a
        // run are ignored.
        if (!isUpdating) {
            isUpdating = true;
            sendEmptyToWorker(MSG_CHECK_UPDATE);
        }
    }

    @Override
    protected void handleWorkerMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPDATE:
                boolean isNetConnected = NetworkUtils.isNetworkAvailable();
                if (isNetConnected) {
                    isUpdating = true;
                    List<ShelfBook> tmpBooks = ShelfManager.startWorker().getShelfBooks();
                    if (tmpBooks != null && !tmpBooks.isEmpty()) {
                        pendingBooks.clear();
                        for (ShelfBook book : tmpBooks) {
                            // 咪咕的书排除
                            if (ShelfBook.isMiguBookId(book.getBookId()))
                                continue;

                            // 已完结书籍排除
                            if (book.isEnd())
                                continue;

                            // 免费赠送的书
                            if ("freebook_recommend".equals(book.getGroupId())) {
                                continue;
                            }
                            pendingBooks.add(book);
                        }
                        tmpBooks.clear();

                        updateNextBatch();
                    } else {
                        finishUpdate();
                    }
                } else {
                    // Without network only the flag is reset. Unlike finishUpdate, this leaves the
                    // thread running and instance set, so a later checkUpdate reuses this worker.
                    isUpdating = false;
                }
                break;
        }

    }

    /**
     * Takes up to ten books off the front of the queue and requests them. requestUpdates calls
     * back here, so batches run one after another as nested calls on the worker. Example: 25
     * pending books give batches of 10, 10 and 5, then the empty queue ends the run through
     * finishUpdate.
     */
    private void updateNextBatch() {
        if (pendingBooks==null || pendingBooks.isEmpty()) {
            finishUpdate();
            return;
        }

        boolean isConnected = NetworkUtils.isNetworkAvailable();
        if (isConnected) {
            // 每次最多请求10本书的更新
            List<ShelfBook> books = new ArrayList<ShelfBook>();
            if (pendingBooks != null && !pendingBooks.isEmpty()) {
                if (pendingBooks.size() >= 10) {
                    books.addAll(pendingBooks.subList(0, 10));
                    // removeAll drops every queued element equal to one in the batch, not only the
                    // first ten positions.
                    pendingBooks.removeAll(books);
                } else {
                    books.addAll(pendingBooks);
                    pendingBooks.clear();
                }
            }
            requestUpdates(books);
        } else {
            finishUpdate();
        }
    }

    private void requestUpdates(List<ShelfBook> books) {
        // Blocking network call on the worker thread. A null bean or a nonzero code skips merging
        // but still moves on to the next batch.
        BookUpdateBean bean = RequestApi.fetchBookUpdate(books);
        if (bean != null && bean.getCode() == 0) {
            List<BookUpdateInfo> datas = bean.getData();
            if (datas != null && !datas.isEmpty()) {
                List<ShelfBook> tmpBooks = new ArrayList<ShelfBook>();
                for (BookUpdateInfo info : datas) {
                    ShelfBook tmpBook = ShelfManager.startWorker().getShelfBook(info.getBookId());
                    if (tmpBook != null) {
                        tmpBook.setFirstChapter(info.getFirstChapter());
                        tmpBook.setLastChapter(info.getLastChapter());
                        // Adds the reported count to the stored count, so updates accumulate
                        // across checks: a stored 3 plus a reported 2 gives 5.
                        tmpBook.setUpdateCount(info.getCount() + tmpBook.getUpdateCount());
                        tmpBook.setStatus(info.getStatus());
                        tmpBook.setBuyout(info.getBuyout());
                        if (tmpBook.getUpdateCount()>0) tmpBook.setIsRed(1);
                        tmpBooks.add(tmpBook);
                    }
                }
                if (!tmpBooks.isEmpty()) {
                    // Writes back only books still found on the shelf; replies for books no longer
                    // there were dropped by the null check above.
                    ShelfManager.startWorker().updateBooks(tmpBooks, true);
                }
                datas.clear();
            }
            bean.setData(null);
        }

        updateNextBatch();
    }

    /**
     * Ends a run: resets the flag, stops the worker, empties the queue and nulls the singleton.
     */
    private void finishUpdate() {
        isUpdating = false;
        quitThread();
        pendingBooks.clear();
        instance = null;
    }

}
