/*
 * Loads the book model for a local file path on a daemon thread, reusing a model that
 * ChapterManager has cached under that path, then hands it to the presenter for layout. The task
 * registers itself with EventTracker before the thread starts, so its parse status can be read
 * from the moment loading begins.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

import org.geometerplus.fbreader.bookmodel.BookModel;

import java.io.IOException;

import app.reader.core.stats.EventTracker;

/**
 * 在后台线程读入本地书 (txt / epub) 的书籍模型, 然后交给 presenter 的 loadBook 排版显示.
 */
class BookLoadTask implements Runnable, EventTracker.ParseStatus {

    final BookReaderPresenter presenter;
    final String path;
    /**
     * Written on the load thread and read through EventTracker from other threads, hence volatile.
     */
    private volatile boolean parseError;

    BookLoadTask(BookReaderPresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    static void start(BookReaderPresenter presenter, String path) {
        BookLoadTask task = new BookLoadTask(presenter, path);
        EventTracker.setParseStatus(task);
        Thread thread = new Thread(task, "book-load");
        // A daemon thread does not keep the process alive if the app exits during a long parse.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public boolean isParseError() {
        return parseError;
    }

    @Override
    public void run() {
        BookModel model = (BookModel) ChapterManager.getInstance().getBookModels().get(path);
        try {
            // A model already parsed for this path is reused, so reopening the same file skips
            // parsing.
            if (model == null) {
                model = BookModel.createModel(path);
                ChapterManager.getInstance().putBookModel(path, model);
            }
        } catch (IOException e) {
            // On a parse failure the view gets an error and loadBook is never called.
            parseError = true;
            if (presenter.getView() != null) {
                presenter.getView().error("书籍解析失败", true);
            }
            return;
        }
        // If the view was destroyed during parsing, the model stays cached but nothing is laid
        // out.
        if (presenter.getView() != null) {
            presenter.loadBook(path, model);
        }
    }
}
