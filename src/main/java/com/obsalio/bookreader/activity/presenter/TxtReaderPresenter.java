/*
 * Lays out a local txt book on the calling background thread. It waits for the reader view to
 * report a positive size, gives the FBView held for this path a paint context of that size and the
 * book model, then lets the base presenter continue. If the view goes away, the wait times out or
 * the thread is interrupted, it returns without loading.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.manager.chapter.ChapterManager;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * 本地 txt 书: 整本书排进一个 FBView (以文件路径为章节 id), 目录为书中识别出的章节标题.
 */
public class TxtReaderPresenter extends BookReaderPresenter {

    private static final long MEASURE_TIMEOUT_MS = 5000;

    @Override
    public void loadBook(String path, BookModel bookModel) {
        FBView fbView = (FBView) ChapterManager.getInstance().getReaderView(path);
        int[] wh = null;
        // The size is polled every 20 ms until this deadline, so about 250 checks happen before
        // giving up.
        long end = System.currentTimeMillis() + MEASURE_TIMEOUT_MS;
        // 等待阅读视图完成测量 (最多 5 秒)
        while (getView() != null && System.currentTimeMillis() < end) {
            wh = getView().getBookReaderViewWh();
            if (wh != null && wh[0] > 0 && wh[1] > 0) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Checked again because the loop can also end by timeout or a destroyed view, with no
        // valid size.
        if (getView() == null || wh == null || wh[0] <= 0 || wh[1] <= 0) {
            return;
        }
        fbView.setPaintContext(new ZLAndroidPaintContext(Paths.getSystemInfo(path),
                new ZLAndroidPaintContext.Geometry(wh[0], wh[1], wh[0], wh[1], 0, 0)));
        fbView.setModel(bookModel);
        // The base loadBook runs last, after the FBView has both its paint context and its model.
        super.loadBook(path, bookModel);
    }
}
