/*
 * Controller for epub books, whose chapters come from the book itself; it uses the default
 * single-view behaviour unchanged, including the one-time restore of the saved position.
 */
package app.reader.core.page.control.impl;

import app.reader.core.page.control.callback.PageCallback;

import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;

/**
 * epub 书 (整本书一个引擎视图, 目录为书的章节)
 */
public class EpubPageController extends DefaultPageController {

    public EpubPageController(ReadPagerManager pager, ReaderView readerView, PageCallback callback) {
        super(pager, readerView, callback);
    }
}
