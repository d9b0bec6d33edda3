/*
 * Marks the current book's locally stored .FBZ chapters as loaded in ChapterManager, then tells
 * the view to refresh its chapter list. The executor it is given is shut down at the end of every
 * run, even when the book's folder does not exist.
 */
package com.obsalio.bookreader.activity.presenter;

import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.utils.BookPathUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

class LocalBookScanTask implements Runnable {
    final BookReaderPresenter2 presenter;
    final ExecutorService executor;

    LocalBookScanTask(BookReaderPresenter2 presenter, ExecutorService executor) {
        this.presenter = presenter;
        this.executor = executor;
    }

    @Override
    public void run() {
        String bookSavePath = BookPathUtils.getBookPath(presenter.bookSetting.getBookId());
        File dir = new File(bookSavePath);
        if (dir.exists()) {
            File[] listFiles = dir.listFiles();
            for (File file : listFiles) {
                String path = file.getAbsolutePath();
                if (path.endsWith(".FBZ")) {
                    int startIndex = path.lastIndexOf("/");
                    int endIndex = path.lastIndexOf(".");
                    if (startIndex != -1 && endIndex != -1) {
                        // The key is the file name between the last slash and the last dot; for
                        // example, ".../42/c17.FBZ" gives "c17".
                        String key = path.substring(startIndex + 1, endIndex);
                        String bookStatus = ChapterManager.getInstance().getBookStatus(key);
                        if (bookStatus != null) {
                            // A chapter already at "end_fb_analysis" keeps that status; any other
                            // status, or none, becomes "end_locad".
                            if (!bookStatus.equals("end_fb_analysis")) {
                                ChapterManager.getInstance().setBookStatus(key, "end_locad");
                            }
                        } else {
                            ChapterManager.getInstance().setBookStatus(key, "end_locad");
                        }
                    }
                }
            }
            if (presenter.getView() != null && !presenter.getView().isFinishing()) {
                // Called with a null volume list, and only when the folder existed and the view is
                // still live.
                presenter.getView().setChapterPositionToList(null);
            }
        }
        // Shutting down here stops the executor from accepting further tasks after this scan.
        executor.shutdown();
    }
}
