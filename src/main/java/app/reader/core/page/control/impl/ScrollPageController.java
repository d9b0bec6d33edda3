/*
 * Controller for online books with one engine view per chapter; it adds no behaviour of its own to
 * PageController and only passes its collaborators through.
 */
package app.reader.core.page.control.impl;

import app.reader.core.page.control.base.PageController;
import app.reader.core.page.control.callback.PageCallback;

import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;

/**
 * 在线书: 每章一个引擎视图, 翻过章首或章尾时进入相邻章.
 */
public class ScrollPageController extends PageController {

    public ScrollPageController(ReadPagerManager pager, ReaderView readerView, PageCallback callback) {
        super(pager, readerView, callback);
    }
}
