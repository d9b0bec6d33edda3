/*
 * Decides whether a book comment may be written now and, if so, builds the Intent for the post
 * page. A null return means the user was only shown a toast or a bind dialog, so callers must
 * check for null before starting anything.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;

import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;

/**
 * 写书评: 未登录提示登录, 未绑定手机弹绑定框, 否则得到发表页(PostChapterCommentActivity)的 Intent,
 * extras 与其 newIntent 的书评形式相同
 */
final class BookCommentWriter {

    /**
     * The post page is started by this class name string, so a rename of that activity is not
     * caught at compile time.
     */
    static final String POST_COMMENT_ACTIVITY = "com.ixneren.readerapi.comment.PostChapterCommentActivity";

    private BookCommentWriter() {
    }

    static Intent createIntent(Context context, String bookId, String bookName, String author) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        // A missing account, or a user id of zero or below, both count as logged out.
        if (account == null || GlobalApp.getInstance().getMyUserId() <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return null;
        }
        // The bind dialog needs an Activity. When given another kind of Context, an unbound user
        // falls through and still gets the Intent.
        if (!account.isBind() && context instanceof android.app.Activity) {
            BindMobileNumber.newInstance(bookId, "5001", "1-1", "书评页").show((android.app.Activity) context);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, POST_COMMENT_ACTIVITY);
        intent.putExtra("bookId", bookId);
        // Chapter id "0" with the book comment type marks a comment on the whole book. The topic
        // id is "book_" plus the book id, e.g. book_123 for id 123.
        intent.putExtra("chapterId", "0");
        intent.putExtra("taskId", -1);
        intent.putExtra("commentType", CommentConstants.COMMENT_TYPE.BOOK_TYPE.value);
        intent.putExtra("sortType", CommentConstants.SORT_TYPE.HOT_TYPE.value);
        intent.putExtra("funType", CommentConstants.FUN_TYPE.HOT_TYPE.value);
        intent.putExtra("topicId", "book_" + bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("author", author);
        intent.putExtra("from", "book_comment_list");
        return intent;
    }
}
