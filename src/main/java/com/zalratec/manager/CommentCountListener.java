/*
 * Receives per-chapter comment counts fetched by CommentCountFetchTask and stores each one in the
 * manager's count map, also pushing it to ExternalManager, so getCommentCount and the external
 * reader see the same value.
 */
package com.zalratec.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.obsalio.bookreader.manager.external.ExternalManager;

import java.util.List;

class CommentCountListener implements CommentLoader.CommentCallback {
    final CommentCountFetchTask task;

    CommentCountListener(CommentCountFetchTask task) {
        this.task = task;
    }

    @Override
    public void onCommentsLoaded(String bookId, String chapterId, boolean isSuccess, int commentCount, List<CommentBean> commentBeans) {
        Log.e("书籍评论数据", "bookid==" + bookId + ",,chapterId==" + chapterId + ",,count==" + commentCount);
        //  存储评论数
        if (task.manager.bookId.equals(bookId)) {
            // Only reached for the current book, so results that arrive after a book switch are
            // dropped; an empty chapter id is skipped as well.
            if (!TextUtils.isEmpty(chapterId)) {
                task.manager.countByChapter.put(chapterId, commentCount);
                ExternalManager.getInstance().updateCommentCount(chapterId, commentCount);
            }
        }
    }
}
