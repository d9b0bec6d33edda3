/*
 * Opens the reply box on the comment detail page for one target comment, after checking that the
 * reader is logged in and has a bound phone. An unsent draft lives on the activity as the pair
 * lastCommentID and lastComment, and is offered again only when the next reply targets the same
 * comment.
 */
package com.ixneren.reader.ui;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.comment.view.CommentReplyDialog;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.mianfeia.book.R;

/**
 * 书评回复页: 登录并绑定手机后打开回复框; 未发出的内容按被回复的评论保留(lastCommentID/lastComment)
 */
final class CommentReplyHelper {

    private CommentReplyHelper() {
    }

    static void reply(final BookCommentDetailActivity activity, final CommentBean target) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        // A missing account and a user id of zero or less both count as logged out.
        if (account == null || GlobalApp.getInstance().getMyUserId() <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        if (!account.isBind()) {
            // An unbound account gets the bind-phone dialog instead of the reply box; nothing is
            // opened until the reader taps again.
            BindMobileNumber.newInstance(activity.bookId, "5001", "1-1", "书评详情").show(activity);
            return;
        }
        String name = target.getUser() == null ? "" : target.getUser().getNickName();
        // The draft is reused only when the stored id equals this comment's id, so switching to
        // another comment starts with an empty box.
        String draft = activity.lastCommentID == target.getCommentId() ? activity.lastComment : "";
        activity.commentReplyDialog = new CommentReplyDialog(activity, activity.getString(R.string.comment_reply_hint, name), draft,
                new CommentReplyDialog.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        // The draft text is cleared before sending, so a sent reply doesn't come
                        // back as a draft.
                        activity.lastComment = "";
                        activity.writeComment(content);
                    }

                    @Override
                    public void onDraft(String content) {
                        // Id and text are stored together, keeping the pair consistent for the
                        // draft check when the box is next opened.
                        activity.lastCommentID = target.getCommentId();
                        activity.lastComment = content;
                    }
                });
        activity.commentReplyDialog.show();
    }
}
