/*
 * Runs on CommentCountManager's single worker thread and walks its chapter list from currentIndex,
 * firing one comment count request per chapter through a CommentLoader whose results go to
 * CommentCountListener. The loop ends after the last chapter has been requested or when running is
 * cleared elsewhere.
 */
package com.zalratec.manager;

import android.util.Log;

import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.common.CommentConstants;

class CommentCountFetchTask implements Runnable {
    final CommentCountManager manager;

    CommentCountFetchTask(CommentCountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (manager.running) {
            // updateChapters 换书时会清空章节和下标, 每一轮在同一把锁里读写它们
            synchronized (manager) {
                // Index read and increment happen under the manager lock, so a book switch in
                // updateChapters is seen between rounds rather than in the middle of one.
                String currentChapterId = manager.chapterIds.get(manager.currentIndex);
                Log.e("书籍评论数据", "当前index" + manager.currentIndex);
                String chapterIds = "chapter_" + manager.bookId + "_" + currentChapterId;
                AccountData account = GlobalApp.getInstance().getAccountData();
                String accountId = (account == null || account.getId() <= 0) ? "" : String.valueOf(account.getId());
                new CommentLoader(new CommentCountListener(this))
                        .loadComments(CommentConstants.FUN_TYPE.TIME_TYPE.value,
                                chapterIds,
                                accountId,
                                0,
                                10,
                                1,
                                1);
                // After the last id the index is left one past the end, e.g. three chapters end
                // with currentIndex 3, so chapters appended later are picked up from there when
                // fetching restarts.
                if (manager.chapterIds.size() == manager.currentIndex + 1) { // 那么停止轮询
                    manager.running = false;
                    ++manager.currentIndex;
                    break;
                } else {
                    ++manager.currentIndex;
                }
            }
        }
    }
}
