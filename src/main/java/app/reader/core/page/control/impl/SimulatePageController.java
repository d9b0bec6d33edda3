/*
 * Controller for txt books shown as one chapter; it reuses DefaultPageController unchanged, so the
 * saved position is restored once and each page change moves the engine cursor.
 */
package app.reader.core.page.control.impl;

import app.reader.core.page.control.callback.PageCallback;

import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;

/**
 * txt 书 (章节页面的方式显示, 整本书是一章)
 */
public class SimulatePageController extends DefaultPageController {

    public SimulatePageController(ReadPagerManager pager, ReaderView readerView, PageCallback callback) {
        super(pager, readerView, callback);
    }
}
