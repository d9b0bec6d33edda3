/*
 * Opens the reply dialog on the reply page. It keeps one unsent draft on the activity, tied to the
 * id of the comment the draft was written for.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.comment.view.CommentReplyDialog;
import com.mianfeia.book.R;

/**
 * 话题评论回复页: 打开回复框; 未发出的内容按被回复的评论保留
 */
final class TopicReplyHelper {

    private TopicReplyHelper() {
    }

    static void reply(final TopicReplyDetailActivity activity, final CommentBean target) {
        if (!TopicCommentHelper.checkAccount(activity, "话题评论")) {
            return;
        }
        String name = target.getUser() == null ? "" : target.getUser().getNickName();
        // A draft is restored only for the same comment id; replying to another comment starts
        // empty.
        String draft = activity.lastCommentID == target.getCommentId() ? activity.lastComment : "";
        activity.commentReplyDialog = new CommentReplyDialog(activity, activity.getString(R.string.comment_reply_hint, name), draft,
                new CommentReplyDialog.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        // The draft is cleared before writeComment, so text that was sent is not
                        // offered again.
                        activity.lastComment = "";
                        activity.writeComment(content);
                    }

                    @Override
                    public void onDraft(String content) {
                        activity.lastCommentID = target.getCommentId();
                        activity.lastComment = content;
                    }
                });
        activity.commentReplyDialog.show();
    }
}
