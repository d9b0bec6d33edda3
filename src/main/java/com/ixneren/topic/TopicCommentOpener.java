/*
 * Starts TopicReplyDetailActivity for a topic comment, carrying the comment, its user, its books
 * and the topic name as extras.
 */
package com.ixneren.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.ixneren.dbservice.entity.comment.CommentBean;

import java.io.Serializable;

/**
 * 打开话题评论的回复页(TopicReplyDetailActivity)
 */
final class TopicCommentOpener {

    private TopicCommentOpener() {
    }

    static void open(Context context, CommentBean comment, String topicName) {
        // A null comment, or one without a user, opens nothing.
        if (comment == null || comment.getUser() == null) {
            return;
        }
        Intent intent = new Intent(context, TopicReplyDetailActivity.class);
        // The whole bean goes under commentId and must be Parcelable for this cast. Books are
        // added only when present and must be Serializable.
        intent.putExtra("commentId", (Parcelable) comment);
        intent.putExtra("commentUser", comment.getUser());
        if (comment.getBooks() != null) {
            intent.putExtra("books", (Serializable) comment.getBooks());
        }
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }
}
